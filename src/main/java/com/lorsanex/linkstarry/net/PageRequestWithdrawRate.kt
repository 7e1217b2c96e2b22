/*
 * Delegates a WithdrawRate ApiResponse to PageRequest.executeResponse, which suspends, and returns
 * typed ResultData.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.WithdrawRate

private suspend fun withdrawRateResult(response: ApiResponse<WithdrawRate>): ResultData<WithdrawRate> {
    return PageRequest.executeResponse(response)
}
