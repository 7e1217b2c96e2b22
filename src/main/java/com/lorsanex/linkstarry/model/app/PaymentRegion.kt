/*
 * Payout country row with a code, name, currency and icon, all optional strings.
 */
package com.lorsanex.linkstarry.model.app

data class PaymentRegion(
    var countryCode: String? = null,
    var countryName: String? = null,
    var currency: String? = null,
    var iconUrl: String? = null
)
