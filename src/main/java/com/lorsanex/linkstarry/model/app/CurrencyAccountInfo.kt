package com.lorsanex.linkstarry.model.app

/**
 * The user's balance in one currency.
 */
data class CurrencyAccountInfo(
    var currency: String = "",
    var currencySymbol: String? = null,
    var balance: String? = null,
    var pendingAmount: String? = null
)
