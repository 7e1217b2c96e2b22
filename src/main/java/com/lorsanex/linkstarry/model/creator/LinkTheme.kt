package com.lorsanex.linkstarry.model.creator

data class LinkTheme(
    var image: String = ""
)
