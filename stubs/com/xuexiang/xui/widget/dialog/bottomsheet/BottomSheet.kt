// Stand-in for XUI's BottomSheet list builder (not served on any registry we reach): a list of
// icon + text items and an optional cancel button in a Material BottomSheetDialog.
package com.xuexiang.xui.widget.dialog.bottomsheet

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheet {

    /** Builds a sheet that lists items. */
    class BottomListSheetBuilder(private val context: Context) {

        /** A click on an item: the sheet, the item's view, its position, its tag and its text. */
        fun interface OnSheetItemClickListener {
            fun onClick(dialog: Dialog, itemView: View, position: Int, tag: String, text: String)
        }

        private class Item(val image: Drawable, val text: String, val tag: String)

        private val items = mutableListOf<Item>()
        private var gravityCenter = false
        private var addCancelButton = false
        private var cancelText: String? = null
        private var listener: OnSheetItemClickListener? = null

        /** Adds an item. */
        fun addItem(image: Drawable, text: String, tag: String): BottomListSheetBuilder = apply { items.add(Item(image, text, tag)) }

        /** Items centred (true) or starting at the left. */
        fun setIsCenter(center: Boolean): BottomListSheetBuilder = apply { gravityCenter = center }

        /** Whether a cancel button closes the list. */
        fun setAddCancelBtn(addCancel: Boolean): BottomListSheetBuilder = apply { addCancelButton = addCancel }

        /** The cancel button's text. */
        fun setCancelText(text: String): BottomListSheetBuilder = apply { cancelText = text }

        /** What a click on an item does. */
        fun setOnSheetItemClickListener(listener: OnSheetItemClickListener): BottomListSheetBuilder = apply { this.listener = listener }

        /** Builds the sheet; the caller shows it. */
        fun build(): Dialog {
            val dialog = BottomSheetDialog(context)
            val density = context.resources.displayMetrics.density
            val pad = (16 * density).toInt()
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            items.forEachIndexed { position, item ->
                val row = TextView(context).apply {
                    text = item.text
                    textSize = 16f
                    gravity = (if (gravityCenter) Gravity.CENTER_HORIZONTAL else Gravity.START) or Gravity.CENTER_VERTICAL
                    compoundDrawablePadding = pad
                    setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null)
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener { listener?.onClick(dialog, this, position, item.tag, item.text) }
                }
                list.addView(row)
            }
            if (addCancelButton) {
                list.addView(TextView(context).apply {
                    text = cancelText
                    textSize = 16f
                    gravity = Gravity.CENTER
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener { dialog.dismiss() }
                })
            }
            dialog.setContentView(list)
            return dialog
        }
    }
}
