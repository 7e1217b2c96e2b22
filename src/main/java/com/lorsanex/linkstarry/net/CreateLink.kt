/*
 * Sends a String-bodied response through PageRequest.executeResponse, returning its ResultData of
 * String.
 */
package com.lorsanex.linkstarry.net

suspend fun createLink(response: ApiResponse<String>): ResultData<String> =
    PageRequest.executeResponse(response)
