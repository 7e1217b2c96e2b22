package com.lorsanex.linkstarry.model.app

/**
 * A dialling code; showContinent and isSelect are set by the list.
 */
data class CountryCode(
    var countryCode: String = "",
    var name: String? = null,
    var image: String? = null,
    var continent: String? = null,
    var showContinent: Boolean = false,
    var isSelect: Boolean = false
)
