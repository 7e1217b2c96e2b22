package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.task.CampaignInfo

//获取Campaign列表
suspend fun campaignListResult(response: ApiResponse<MutableList<CampaignInfo>?>): ResultData<MutableList<CampaignInfo>?> =
    PageRequest.executeResponse(response)
