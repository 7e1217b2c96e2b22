/*
 * Hands a payment-type list response to PageRequest.executeResponse and returns its ResultData as
 * is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.PaymentType

suspend fun paymentType(response: ApiResponse<List<PaymentType>>): ResultData<List<PaymentType>> {
    return PageRequest.executeResponse(response)
}
