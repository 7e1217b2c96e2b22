/*
 * Turns an SMS-send response into ResultData by passing it to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

internal suspend fun sendSmsRsaResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
