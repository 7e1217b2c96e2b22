package com.lorsanex.linkstarry.model.app

import java.io.Serializable

/**
 * status "0".."6"; times are epoch milliseconds as strings.
 */
data class InvoiceInfo(
    var invoiceId: String? = null,
    var status: String? = null,
    var merchantIconUrl: String? = null,
    var merchantName: String? = null,
    var merchantCompany: String? = null,
    var merchantAddress: String? = null,
    var country: String? = null,
    var registration: String? = null,
    var userName: String? = null,
    var contractName: String? = null,
    var contractDescription: String? = null,
    var description: String? = null,
    var amount: String? = null,
    var currencySymbol: String? = null,
    var paymentProvider: String? = null,
    var accountNumber: String? = null,
    var createTime: String = "",
    var completedTime: String = "",
    var issuedTime: String? = null,
    var paidTime: String? = null,
    var signDownload: String? = null
) : Serializable
