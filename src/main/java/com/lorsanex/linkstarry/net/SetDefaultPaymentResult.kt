/*
 * Turns a default-payment response into ResultData through PageRequest.executeResponse, unchanged.
 */
package com.lorsanex.linkstarry.net

internal suspend fun setDefaultPaymentResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
