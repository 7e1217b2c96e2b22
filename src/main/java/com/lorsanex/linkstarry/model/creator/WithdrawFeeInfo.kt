package com.lorsanex.linkstarry.model.creator

/**
 * The fee rule for a withdrawal: a rate (e.g. "1%") with a minimum, in feeCurrency.
 */
data class WithdrawFeeInfo(
    var feeRate: String? = null,
    var minFee: String? = null,
    var feeCurrency: String? = null
)
