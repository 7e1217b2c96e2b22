package com.lorsanex.linkstarry.model.creator

import java.io.Serializable

/**
 * status 1 can be added; render 3 goes through a provider; signStatus 0/1/2.
 */
data class LinkTemplate(
    var templateId: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var subDescription: String? = null,
    var iconUrl: String? = null,
    var status: Int = 0,
    var render: Int = 0,
    var signStatus: Int = 0
) : Serializable
