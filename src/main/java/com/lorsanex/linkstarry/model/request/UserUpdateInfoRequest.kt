/*
 * One key and value pair, sent inside a UserInfoRequest list.
 */
package com.lorsanex.linkstarry.model.request

data class UserUpdateInfoRequest(
    var key: String = "",
    var value: String = ""
)
