package com.lorsanex.linkstarry.model.app

/**
 * Order, registration and KYC counts, each kept as an optional string.
 */
data class ChargeFlowCount(
    var orderCount: String? = null,
    var registerCount: String? = null,
    var kycCount: String? = null
)
