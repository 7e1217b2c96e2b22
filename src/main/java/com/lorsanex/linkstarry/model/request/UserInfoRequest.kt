/*
 * The body of user/info/update: a list of key and value pairs.
 */
package com.lorsanex.linkstarry.model.request

data class UserInfoRequest(
    var list: List<UserUpdateInfoRequest> = emptyList()
)
