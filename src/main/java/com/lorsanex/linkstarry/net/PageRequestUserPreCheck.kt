/*
 * Passes the userPreCheck response through executeResponse, so the payload stays typed as Any.
 */
package com.lorsanex.linkstarry.net

suspend fun PageRequest.userPreCheck(response: ApiResponse<Any>): ResultData<Any> {
    return executeResponse(response)
}
