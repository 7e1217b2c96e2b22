package com.lorsanex.linkstarry.model.app

/**
 * Banks under one initial, built by the bank picker.
 */
data class BankNameGroup(
    var group: String,
    var list: List<BankName>
)
