/*
 * Passes the userSign response through executeResponse and returns its ResultData typed as Any.
 */
package com.lorsanex.linkstarry.net

suspend fun PageRequest.userSign(response: ApiResponse<Any>): ResultData<Any> {
    return executeResponse(response)
}
