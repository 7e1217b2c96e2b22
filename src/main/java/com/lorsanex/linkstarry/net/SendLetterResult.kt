/*
 * Turns a send-letter response into ResultData by passing it to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

internal suspend fun sendLetterResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
