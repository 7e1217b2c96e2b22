/*
 * Passes an email check response with untyped data to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

suspend fun emailCheck(response: ApiResponse<Any>): ResultData<Any> = PageRequest.executeResponse(response)
