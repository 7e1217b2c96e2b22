package com.lorsanex.linkstarry.model.app

/**
 * A payout account. status "2" is invalid; defaultPayment 1 marks the default one.
 */
data class PaymentInfo(
    var id: String = "",
    var bankName: String? = null,
    var accountNumber: String = "",
    var userName: String? = null,
    var iconUrl: String? = null,
    var backgroundImage: String? = null,
    var regionIconUrl: String? = null,
    var status: String? = null,
    var defaultPayment: Int = 0
)
