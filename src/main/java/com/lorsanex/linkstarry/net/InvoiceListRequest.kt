/*
 * Passes an invoice-list response to PageRequest.executeResponse and returns its ResultData
 * unchanged.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.InvoiceInfo

suspend fun invoiceListRequest(response: ApiResponse<List<InvoiceInfo>>): ResultData<List<InvoiceInfo>> {
    return PageRequest.executeResponse(response)
}
