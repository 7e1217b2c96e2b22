package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.ChargeFlowCount

//获取充值流水统计
suspend fun chargeFlowCountResult(response: ApiResponse<ChargeFlowCount>): ResultData<ChargeFlowCount> =
    PageRequest.executeResponse(response)
