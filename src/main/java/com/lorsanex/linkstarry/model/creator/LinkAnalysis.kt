package com.lorsanex.linkstarry.model.creator

/**
 * The traffic summary and each of its days share this type: the summary carries the formatted
 * totals and items, each day its counts and time ("yyyy-MM-dd").
 */
data class LinkAnalysis(
    var viewCountFormatEntity: String? = null,
    var clickCountFormatEntity: String? = null,
    var ctrFormatEntity: String? = null,
    var items: MutableList<LinkAnalysis>? = null,
    var viewCount: Int = 0,
    var clickCount: Int = 0,
    var time: String? = null
)
