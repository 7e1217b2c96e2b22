package com.lorsanex.linkstarry.net

//添加支付方式
suspend fun addPaymentResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
