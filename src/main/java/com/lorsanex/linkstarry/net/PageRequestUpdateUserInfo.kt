/*
 * Passes the updateUserInfo response through executeResponse, so the payload stays typed as Any.
 */
package com.lorsanex.linkstarry.net

suspend fun PageRequest.updateUserInfo(response: ApiResponse<Any>): ResultData<Any> {
    return executeResponse(response)
}
