package com.lorsanex.linkstarry.model.creator

import java.io.Serializable

data class LinkTemplateInfo(
    var children: List<LinkTemplate> = emptyList()
) : Serializable
