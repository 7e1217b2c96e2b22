package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.BalanceBillInfo

//获取余额记录详情
suspend fun balanceBillDetailResult(response: ApiResponse<BalanceBillInfo>): ResultData<BalanceBillInfo> =
    PageRequest.executeResponse(response)
