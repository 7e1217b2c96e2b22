/*
 * A named group of LinkTemplate entries; link/template answers with a list of these groups.
 */
package com.lorsanex.linkstarry.model.creator

import java.io.Serializable

data class LinkTemplateInfo(
    var name: String? = null,
    var children: List<LinkTemplate> = emptyList()
) : Serializable
