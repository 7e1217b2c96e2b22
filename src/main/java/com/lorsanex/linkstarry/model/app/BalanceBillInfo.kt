package com.lorsanex.linkstarry.model.app

/**
 * One balance statement. type "1" withdrawal, "2" business, "3" refund; direction "1" is money in.
 * isShowDate is set by the list, not by the server.
 */
data class BalanceBillInfo(
    var isShowDate: Boolean = false,
    var statementId: String? = null,
    var type: String? = null,
    var direction: String? = null,
    var amount: String? = null,
    var currencySymbol: String? = null,
    var balance: String? = null,
    var createTime: String = "",
    var iconUrl: String? = null,
    var remark: String? = null,
    var refund: String? = null,
    var externalId: String? = null,
    var refundRemark: String? = null
)
