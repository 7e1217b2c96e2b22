/*
 * Routes an Any-typed response into PageRequest.executeResponse, yielding ResultData of Any.
 */
package com.lorsanex.linkstarry.net

suspend fun deletePayment(response: ApiResponse<Any>): ResultData<Any> =
    PageRequest.executeResponse(response)
