package com.lorsanex.linkstarry.model.creator

data class LinkShowInfo(
    var thumbnail: String? = null
)
