package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserInfo

/**
 * The handler lambda must supply the CoroutineScope receiver that storeUserInfo requires.
 */
suspend fun loginRequest(response: ApiResponse<UserInfo>): ResultData<UserInfo> {
    // The success handler is the second parameter; the third keeps its default.
    return PageRequest.executeResponse(response, { storeUserInfo(response) })
}
