/*
 * Wraps an Any-typed response via PageRequest.executeResponse; callers get ResultData of Any.
 */
package com.lorsanex.linkstarry.net

suspend fun deleteLink(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
