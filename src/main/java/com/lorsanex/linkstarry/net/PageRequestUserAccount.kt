/*
 * Passes a CurrencyAccountInfo response through executeResponse and, being suspend, needs a
 * coroutine caller.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CurrencyAccountInfo

suspend fun PageRequest.userAccount(response: ApiResponse<CurrencyAccountInfo>): ResultData<CurrencyAccountInfo> {
    return executeResponse(response)
}
