/*
 * Turns a WithdrawFeeInfo ApiResponse into ResultData by handing it to
 * PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.WithdrawFeeInfo

suspend fun getWithdrawFee(response: ApiResponse<WithdrawFeeInfo>): ResultData<WithdrawFeeInfo> {
    return PageRequest.executeResponse(response)
}
