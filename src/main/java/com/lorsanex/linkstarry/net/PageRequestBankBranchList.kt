/*
 * Hands a bank branch list response to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.BankBranch

suspend fun getBankBranchList(response: ApiResponse<List<BankBranch>>): ResultData<List<BankBranch>> = PageRequest.executeResponse(response)
