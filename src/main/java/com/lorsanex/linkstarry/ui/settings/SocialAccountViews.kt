/*
 * Fills one linked-account row: the name goes into the text view nameId, and the picture at
 * iconUrl is loaded by Glide into iconId. Both ids must be in the calling activity's layout.
 */
package com.lorsanex.linkstarry.ui.settings

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide

/** Shows a linked account on its row of layout_social_accounts: its name and its picture. */
fun Activity.showSocialComplete(iconId: Int, nameId: Int, iconUrl: String?, nickName: String) {
    findViewById<AppCompatTextView>(nameId).text = nickName
    Glide.with(this).load(iconUrl).into(findViewById<AppCompatImageView>(iconId))
}
