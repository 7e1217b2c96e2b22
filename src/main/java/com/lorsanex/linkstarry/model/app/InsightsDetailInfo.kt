package com.lorsanex.linkstarry.model.app

/**
 * type 1 personal, 4 rewards, 5 experience; -1 is the placeholder row.
 */
data class InsightsDetailInfo(
    var type: Int = 0,
    var orderCount: String? = null,
    var registerCount: String? = null,
    var estimateChargeAmount: String? = null,
    var estimateChargeCurrencySymbol: String? = null
)
