package com.lorsanex.linkstarry.model.app

/**
 * An external account bound to the user; loginType "0" phone, "5" e-mail, "7" Facebook, "9" YouTube,
 * "11" TikTok.
 */
data class AuthUser(
    var loginType: String? = null,
    var nickName: String? = null,
    var iconUrl: String? = null
)
