package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CurrencyConfig

//获取充币币种
suspend fun getChargeCurrency(response: ApiResponse<List<CurrencyConfig>>): ResultData<List<CurrencyConfig>> = PageRequest.executeResponse(response)
