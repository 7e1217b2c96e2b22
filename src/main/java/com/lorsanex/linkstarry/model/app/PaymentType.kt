package com.lorsanex.linkstarry.model.app

/**
 * A payout method offered in a country: paymentType "1" bank account, "2" IBAN.
 */
data class PaymentType(
    var paymentType: String = "",
    var name: String? = null
)
