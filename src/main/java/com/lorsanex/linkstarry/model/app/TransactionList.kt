package com.lorsanex.linkstarry.model.app

/**
 * One merchant transaction; status "0" cancelled, "1" done, "2" pending.
 */
data class TransactionList(
    var merchantName: String? = null,
    var merchantIconUrl: String? = null,
    var amount: String = "",
    var currency: String? = null,
    var status: String? = null,
    var createTime: String = ""
)
