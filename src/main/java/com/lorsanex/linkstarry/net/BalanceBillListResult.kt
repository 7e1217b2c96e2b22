package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.BalanceBillInfo

//获取余额记录列表
suspend fun balanceBillListResult(response: ApiResponse<MutableList<BalanceBillInfo>?>): ResultData<MutableList<BalanceBillInfo>?> =
    PageRequest.executeResponse(response)
