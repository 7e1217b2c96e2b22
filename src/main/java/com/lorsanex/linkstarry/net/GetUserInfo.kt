/*
 * Turns a UserInfo ApiResponse into ResultData through PageRequest.executeResponse, passing a
 * block that runs updateUserInfo on the same response.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo

suspend fun getUserInfo(response: ApiResponse<UserInfo>): ResultData<UserInfo> {
    return PageRequest.executeResponse(response) {
        updateUserInfo(response)
    }
}
