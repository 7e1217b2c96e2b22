/*
 * Passes a WithdrawInfo ApiResponse to PageRequest.executeResponse and returns its ResultData of
 * WithdrawInfo.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.WithdrawInfo

private suspend fun withdrawSubmitResult(response: ApiResponse<WithdrawInfo>): ResultData<WithdrawInfo> {
    return PageRequest.executeResponse(response)
}
