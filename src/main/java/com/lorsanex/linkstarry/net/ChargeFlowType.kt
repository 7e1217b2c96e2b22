/*
 * Hands an InsightsDetailInfo list response to PageRequest.executeResponse and returns the
 * ResultData it yields.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.InsightsDetailInfo

suspend fun chargeFlowType(response: ApiResponse<List<InsightsDetailInfo>>): ResultData<List<InsightsDetailInfo>> =
    PageRequest.executeResponse(response)
