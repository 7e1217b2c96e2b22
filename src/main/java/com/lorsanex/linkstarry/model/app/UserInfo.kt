package com.lorsanex.linkstarry.model.app

/**
 * The signed-in user, as the server sends it and as CacheUtils keeps it under "userInfo".
 */
data class UserInfo(
    var userId: String? = null,
    var token: String? = null,
    var authUsers: MutableList<AuthUser>? = null,
    var newUser: String? = null,
    var contract: String? = null,
    var contractorCode: String? = null,
    var contractorUrl: String? = null,
    var iconUrl: String? = null,
    var themeImage: String? = null,
    var currency: String? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var defaultPandaRegion: String? = null,
    var needPandaRegion: String? = null,
    var chargeCurrencySymbol: String? = null
)
