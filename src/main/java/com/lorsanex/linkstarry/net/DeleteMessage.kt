/*
 * Delegates an Any-typed response to PageRequest.executeResponse and returns its ResultData.
 */
package com.lorsanex.linkstarry.net

suspend fun deleteMessage(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
