/*
 * Hands a user-info response to PageRequest.executeResponse, with a block that caches it through
 * saveUserInfo.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo

suspend fun loginOrRegister(response:ApiResponse<UserInfo>) = PageRequest.executeResponse(response) { saveUserInfo(
    response
) }
