package com.lorsanex.linkstarry.model.app

/**
 * Branches under one initial, built by the branch picker.
 */
data class BankBranchGroup(
    var group: String,
    var list: MutableList<BankBranch>
)
