/*
 * The withdrawal that withdraw/{withdrawId}/submit answers with, including fee and payout account.
 * It is Serializable, so it can be put into an Intent or a Bundle.
 */
package com.lorsanex.linkstarry.model.app

import java.io.Serializable

data class WithdrawInfo(
    var amount: String? = null,
    var currency: String? = null,
    var fee: String? = null,
    var feeCurrency: String? = null,
    var accountNumber: String = "",
    var bankName: String? = null,
    var paymentProvider: String? = null,
    var createTime: String = ""
) : Serializable
