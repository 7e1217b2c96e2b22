/*
 * Passes a TransactionAmount response to PageRequest.executeResponse, keeping the nullable
 * TransactionAmount type in the ResultData.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.TransactionAmount

internal suspend fun transactionAmountResult(response: ApiResponse<TransactionAmount?>): ResultData<TransactionAmount?> =
    PageRequest.executeResponse(response)
