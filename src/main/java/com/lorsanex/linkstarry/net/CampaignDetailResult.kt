package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.task.CampaignInfo

//获取Campaign详情
suspend fun campaignDetailResult(response: ApiResponse<CampaignInfo>): ResultData<CampaignInfo> =
    PageRequest.executeResponse(response)
