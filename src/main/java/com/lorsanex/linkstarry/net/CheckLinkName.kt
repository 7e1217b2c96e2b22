/*
 * Forwards a response with an untyped Any payload to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

suspend fun checkLinkName(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
