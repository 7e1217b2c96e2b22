/*
 * Passes an InsightsDaily list response to PageRequest.executeResponse, returning its ResultData
 * unchanged.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.InsightsDaily

suspend fun chargeFlowDaily(response: ApiResponse<List<InsightsDaily>>): ResultData<List<InsightsDaily>> =
    PageRequest.executeResponse(response)
