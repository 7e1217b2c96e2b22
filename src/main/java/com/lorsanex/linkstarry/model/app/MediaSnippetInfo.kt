/*
 * A media snippet: author details, text content, publish time and a list of image URLs, which is
 * empty by default.
 */
package com.lorsanex.linkstarry.model.app

data class MediaSnippetInfo(
    var author: String? = null,
    var authorIconUrl: String? = null,
    var content: String = "",
    var publishTime: String? = null,
    var images: List<Image> = emptyList()
) {
    data class Image(var url: String = "")
}
