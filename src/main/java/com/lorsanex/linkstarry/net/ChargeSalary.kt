/*
 * Hands a payment-history list response to PageRequest.executeResponse and returns its ResultData
 * unchanged; it must be called from a coroutine.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.PaymentHistoryInfo

suspend fun chargeSalary(response: ApiResponse<List<PaymentHistoryInfo>>): ResultData<List<PaymentHistoryInfo>> {
    return PageRequest.executeResponse(response)
}
