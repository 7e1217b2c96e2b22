/*
 * The creator's link page as link/page returns it. It is Serializable, so it fits in an Intent.
 */
package com.lorsanex.linkstarry.model.creator

import java.io.Serializable

data class LinkPageInfo(
    var name: String? = null,
    var code: String? = null,
    var iconUrl: String? = null,
    var url: String? = null
) : Serializable
