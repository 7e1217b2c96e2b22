/*
 * Bank branch with a display name, empty by default, and an optional code.
 */
package com.lorsanex.linkstarry.model.app

data class BankBranch(
    var name: String = "",
    var code: String? = null
)
