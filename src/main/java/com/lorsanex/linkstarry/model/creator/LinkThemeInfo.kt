/*
 * A named group of LinkTheme children; link/theme answers with a list of these groups.
 */
package com.lorsanex.linkstarry.model.creator

data class LinkThemeInfo(
    var name: String? = null,
    var children: List<LinkTheme> = emptyList()
)
