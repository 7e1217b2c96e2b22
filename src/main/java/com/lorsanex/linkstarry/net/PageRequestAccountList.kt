package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CurrencyAccountInfo

/**
 * 获取账户列表
 */
suspend fun getAccountList(response: ApiResponse<List<CurrencyAccountInfo>>): ResultData<List<CurrencyAccountInfo>> = PageRequest.executeResponse(response)
