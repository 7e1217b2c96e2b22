/*
 * Hands a logout response to PageRequest.executeResponse with no extra handling.
 */
package com.lorsanex.linkstarry.net

suspend fun loginout(response:ApiResponse<Any>) = PageRequest.executeResponse(response)
