package com.lorsanex.linkstarry.model.app

/**
 * A withdrawal not yet submitted, with the invoices to sign for it.
 */
data class WithdrawCreateInfo(
    var withdrawId: String = "",
    var amount: String? = null,
    var currency: String? = null,
    var invoices: MutableList<InvoiceInfo>? = null
)
