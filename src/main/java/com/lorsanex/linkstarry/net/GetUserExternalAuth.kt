/*
 * Turns an ApiResponse holding a list of AuthUser into ResultData by handing it to
 * PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.AuthUser

suspend fun getUserExternalAuth(response: ApiResponse<List<AuthUser>>): ResultData<List<AuthUser>> {
    return PageRequest.executeResponse(response)
}
