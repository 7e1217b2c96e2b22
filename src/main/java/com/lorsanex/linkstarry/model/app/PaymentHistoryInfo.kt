package com.lorsanex.linkstarry.model.app

/**
 * A payout to one of the user's payment methods; status "5" is failed. isShowDate is set by the list.
 */
data class PaymentHistoryInfo(
    var isShowDate: Boolean = false,
    var name: String? = null,
    var last4: String? = null,
    var amount: String? = null,
    var currencySymbol: String? = null,
    var status: String? = null,
    var processTime: String = ""
)
