/*
 * Server data holder for an agreement: its content, status, contract details and merchant id, all
 * optional except the completedIdentify count.
 */
package com.lorsanex.linkstarry.model.app

data class AgreementInfo(
    var id: String? = null,
    var content: String? = null,
    var status: String? = null,
    var completedIdentify: Int = 0,
    var contractContent: String? = null,
    var merchantId: String? = null,
    var contractCode: String? = null
)
