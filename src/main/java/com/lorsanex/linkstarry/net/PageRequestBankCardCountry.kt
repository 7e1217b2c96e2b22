package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.PaymentRegion

/**
 * 银行卡国家配置
 */
suspend fun getBankCardCountry(response: ApiResponse<List<PaymentRegion>>): ResultData<List<PaymentRegion>> = PageRequest.executeResponse(response)
