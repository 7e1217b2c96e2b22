/*
 * Hands an already received transaction-list response to PageRequest's executeResponse and returns
 * its ResultData unchanged.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.TransactionList

suspend fun PageRequest.transactionList(response: ApiResponse<List<TransactionList>>): ResultData<List<TransactionList>> {
    return executeResponse(response)
}
