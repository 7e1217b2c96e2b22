package com.lorsanex.linkstarry.model.creator

import java.io.Serializable

/**
 * One link of the creator's page; templateId "0" is a plain link, status "1" shown, "0" hidden;
 * render 3 is a provider link, as its template's render.
 */
data class LinkShowInfo(
    var linkId: String = "",
    var url: String? = null,
    var title: String? = null,
    var status: String? = null,
    var thumbnail: String? = null,
    var templateId: String? = null,
    var render: Int = 0
) : Serializable
