package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.BankName

/**
 * 获取银行名称
 */
suspend fun getBankNameList(response: ApiResponse<List<BankName>>): ResultData<List<BankName>> = PageRequest.executeResponse(response)
