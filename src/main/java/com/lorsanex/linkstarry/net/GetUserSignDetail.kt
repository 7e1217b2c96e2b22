/*
 * Turns a single AgreementInfo ApiResponse into ResultData by handing it to
 * PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.AgreementInfo

suspend fun getUserSignDetail(response: ApiResponse<AgreementInfo>): ResultData<AgreementInfo> {
    return PageRequest.executeResponse(response)
}
