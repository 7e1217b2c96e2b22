/*
 * Shows a bottom list sheet with a cancel button and reports which row was tapped. Callers reach
 * one lazily created instance through get(). showDeleteDialog builds a one-row list and hands it
 * to showBottomSheet, which adds the rows, shows the sheet and sends the tapped position to the
 * listener.
 */
package com.lorsanex.linkstarry.utils

import android.content.Context
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.ui.BottomSheetData
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet

class BottomSheetHelper private constructor() {
    companion object {
        /**
         * The custom getter creates the instance the first time it is read, so get() never sees
         * null.
         */
        private var instance: BottomSheetHelper? = null
            get() {
                if (field == null) {
                    field = BottomSheetHelper()
                }
                return field
            }

        /**
         * Synchronized on the companion, so two threads calling get() at once cannot each create
         * an instance.
         */
        @Synchronized
        fun get(): BottomSheetHelper {
            return instance!!
        }
    }

    fun showDeleteDialog(context: Context, listener: OnItemSelectedListener?){
        val list = mutableListOf<BottomSheetData>()
        // The only row is the delete icon and label with an empty tag, so a tap on it reports
        // position 0.
        list.add(BottomSheetData(context.resources.getDrawable(R.mipmap.ic_delete_bottom_dialog,null),context.resources.getString(R.string.bottom_selector_text_content_delete),""))

        showBottomSheet(context,list,listener)
    }

    private fun showBottomSheet(
        context: Context,
        list: List<BottomSheetData>,
        listener: OnItemSelectedListener?
    ) {
        BottomSheet.BottomListSheetBuilder(context)
            .apply {
                for (data in list){
                    // Rows are added in list order, so the position given to the listener is the
                    // index into list.
                    addItem(data.image,data.text,data.tag)
                }
            }

            .setIsCenter(false)
            .setAddCancelBtn(true)
            .setCancelText(context.getString(R.string.cancel))
            .setOnSheetItemClickListener { dialog, _, position, _, _ ->
                // Selecting an item notifies the listener and closes the sheet
                if (listener != null) {
                    // With a null listener a tap neither notifies anyone nor dismisses the sheet;
                    // only onItemSelected is called from here.
                    listener.onItemSelected(position)

                    dialog.dismiss()
                }
            }.build()
            .apply {
                show()
            }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
        fun onContentSelected(content: String)
    }
}
