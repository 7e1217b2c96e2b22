/*
 * Bank id and display name, both defaulting to empty strings.
 */
package com.lorsanex.linkstarry.model.app

data class BankName(
    var id: String = "",
    var name: String = ""
)
