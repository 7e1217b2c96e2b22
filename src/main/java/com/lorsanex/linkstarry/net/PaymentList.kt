/*
 * Hands a payment list response to PageRequest.executeResponse and returns its ResultData as is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.PaymentInfo

suspend fun paymentList(response: ApiResponse<List<PaymentInfo>>): ResultData<List<PaymentInfo>> {
    return PageRequest.executeResponse(response)
}
