/*
 * Hands a currency-account list response to PageRequest.executeResponse and returns its
 * ResultData; it must be called from a coroutine.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CurrencyAccountInfo

suspend fun currencyAccount(response: ApiResponse<List<CurrencyAccountInfo>>): ResultData<List<CurrencyAccountInfo>> {
    return PageRequest.executeResponse(response)
}
