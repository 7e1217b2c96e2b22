/*
 * Hands a campaign list response to PageRequest.executeResponse and returns its ResultData as is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.task.CampaignInfo

suspend fun myCampaignList(response: ApiResponse<List<CampaignInfo>>): ResultData<List<CampaignInfo>> {
    return PageRequest.executeResponse(response)
}
