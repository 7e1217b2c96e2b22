/*
 * Sends a WithdrawCreateInfo ApiResponse through PageRequest.executeResponse and returns
 * ResultData typed as WithdrawCreateInfo.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.WithdrawCreateInfo

private suspend fun withdrawCreateResult(response: ApiResponse<WithdrawCreateInfo>): ResultData<WithdrawCreateInfo> {
    return PageRequest.executeResponse(response)
}
