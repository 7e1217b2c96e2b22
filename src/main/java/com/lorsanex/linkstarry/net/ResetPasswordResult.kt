/*
 * Turns a password-reset response into ResultData by passing it to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

internal suspend fun resetPasswordResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
