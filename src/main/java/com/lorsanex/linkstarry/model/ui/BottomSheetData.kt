package com.lorsanex.linkstarry.model.ui

import android.graphics.drawable.Drawable

/**
 * One row of a bottom sheet.
 */
data class BottomSheetData(
    val image: Drawable,
    val text: String,
    val tag: String
)
