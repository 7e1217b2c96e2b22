/*
 * Each toast is posted to a Handler on the main looper and built there with BaseApp's context,
 * whatever thread calls. Null or empty text is dropped before posting.
 */
package com.lorsanex.linkstarry.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.lorsanex.linkstarry.BaseApp

/** Toasts, callable from any thread. */
object ToastUtils {

    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: String?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: String?) = toast(text, Toast.LENGTH_LONG)

    private fun toast(text: String?, duration: Int) {
        if (text.isNullOrEmpty()) return
        main.post { Toast.makeText(BaseApp.CONTEXT, text, duration).show() }
    }
}
