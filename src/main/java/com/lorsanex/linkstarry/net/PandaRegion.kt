/*
 * Hands a CurrencyConfig list response to PageRequest.executeResponse and returns its ResultData
 * as is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CurrencyConfig

suspend fun pandaRegion(response: ApiResponse<List<CurrencyConfig>>): ResultData<List<CurrencyConfig>> {
    return PageRequest.executeResponse(response)
}
