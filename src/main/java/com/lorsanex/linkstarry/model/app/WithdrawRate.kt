package com.lorsanex.linkstarry.model.app

/**
 * What a withdrawal of amount gives in the target currency, after the fee.
 */
data class WithdrawRate(
    var fee: String? = null,
    var feeCurrency: String? = null,
    var receiveAmount: String? = null,
    var targetCurrency: String? = null
)
