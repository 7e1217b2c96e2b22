/*
 * Hands an Any-typed response to PageRequest.executeResponse; no other processing happens here.
 */
package com.lorsanex.linkstarry.net

suspend fun editLink(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
