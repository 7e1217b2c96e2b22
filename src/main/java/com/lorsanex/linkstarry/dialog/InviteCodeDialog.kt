/*
 * A dialog with one text field and a confirm button. Confirming passes the trimmed text to the
 * listener and dismisses the dialog.
 */
package com.lorsanex.linkstarry.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.lorsanex.linkstarry.R

/** Asks for an invite code and hands it to the listener. */
class InviteCodeDialog(context: Context, private val listener: OnInviteCodeListener) : Dialog(context) {

    interface OnInviteCodeListener {
        fun click(code: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_code)
        findViewById<AppCompatButton>(R.id.btn_confirm).setOnClickListener {
            // The text is trimmed but not checked, so an empty code still reaches the listener.
            listener.click(findViewById<AppCompatEditText>(R.id.et_invite_code).text.toString().trim())
            // Only confirming reports anything; closing the dialog any other way calls nothing.
            dismiss()
        }
    }
}
