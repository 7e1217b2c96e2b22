package com.lorsanex.linkstarry.model.ui

import androidx.annotation.StringRes

/**
 * The title bar: a title, the string id of the right-hand text, and what the back arrow does.
 */
class Title(
    val title: String,
    @StringRes val rightText: Int,
    val action: () -> Unit
)
