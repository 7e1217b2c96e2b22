package com.lorsanex.linkstarry.net

//申请Campaign
suspend fun campaignApplyResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
