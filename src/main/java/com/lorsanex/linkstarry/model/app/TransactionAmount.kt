package com.lorsanex.linkstarry.model.app

/**
 * Paid total of the transactions in the asked period.
 */
data class TransactionAmount(
    var amount: String? = null,
    var currencySymbol: String? = null
)
