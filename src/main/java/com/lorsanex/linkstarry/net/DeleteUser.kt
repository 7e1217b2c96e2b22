/*
 * Relays an Any-typed response through PageRequest.executeResponse, returning whatever ResultData
 * results.
 */
package com.lorsanex.linkstarry.net

suspend fun deleteUser(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
