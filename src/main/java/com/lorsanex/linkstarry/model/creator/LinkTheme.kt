/*
 * One theme, an id and an image, inside a LinkThemeInfo group.
 */
package com.lorsanex.linkstarry.model.creator

data class LinkTheme(
    var themeId: String = "",
    var image: String = ""
)
