/*
 * A two-option dialog. Each text view dismisses the dialog and then calls its own listener method,
 * one for the suggested themes and one for the library.
 */
package com.lorsanex.linkstarry.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R

/**
 * Asks where the page theme comes from: the suggested themes or a picture from the library.
 */
class ThemeChooserDialog(context: Context, private val listener: ChooserListener) : Dialog(context) {

    interface ChooserListener {
        fun chooseSuggest()
        fun chooseLibrary()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_theme_chooser)
        findViewById<AppCompatTextView>(R.id.choose_suggest).setOnClickListener {
            // Both handlers dismiss before calling back, and no other way of closing the dialog
            // reports anything to the listener.
            dismiss()
            listener.chooseSuggest()
        }
        findViewById<AppCompatTextView>(R.id.choose_library).setOnClickListener {
            dismiss()
            listener.chooseLibrary()
        }
    }
}
