/*
 * Shows a paged list of conversations: each row has the other party's avatar and name, the latest
 * message text, a relative update time and an unread dot. Tapping a row hides its dot and opens
 * LetterChatActivity for type "1", or SystemNoticeActivity for any other type. A long press opens
 * a bottom-sheet delete menu. For type "1" a confirmation dialog follows, and confirming passes
 * the user id and current position to the listener set by setListener. The adapter itself does not
 * remove the row.
 */
package com.lorsanex.linkstarry.adapter

import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.chat.LetterListInfo
import com.lorsanex.linkstarry.ui.chat.LetterChatActivity
import com.lorsanex.linkstarry.ui.chat.SystemNoticeActivity
import com.lorsanex.linkstarry.utils.BottomSheetHelper
import com.lorsanex.linkstarry.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.chad.library.adapter.base.module.LoadMoreModule

class LetterListAdapter(var fragment: Fragment, layoutResId: Int = R.layout.adapter_letter_list_item) :
    BaseQuickAdapter<LetterListInfo, BaseViewHolder>(layoutResId), LoadMoreModule {
    var isLetter: Boolean = false
    /**
     * This stays null until setListener is called, and while it is null, confirming a delete has
     * no effect. The nested callback class reads this private field directly.
     */
    private var mListener: OnDeleteClickListener? = null

    // 回调接口
    interface OnDeleteClickListener {
        fun onDeleteClick(userId: String, position: Int)

    }

    fun setListener(listener: OnDeleteClickListener) {
        mListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: LetterListInfo) {
        // The bottom view is hidden first and then shown only on the last row; with 5 items, only
        // position 4 shows it. The reset is needed because rows are recycled.
        holder.setGone(R.id.bottom_view, true)
        if (getItemPosition(item) == itemCount - 1) { //最后一个
            holder.setGone(R.id.bottom_view, false)
        }

        val view = holder.getView<SimpleDraweeView>(R.id.iv_userhead)

        // With a null target, neither the avatar nor the name is set. A null iconUrl also leaves
        // the avatar untouched.
        item.target?.let {
            if (it.iconUrl != null) {
                view.setImageURI(it.iconUrl)
            }
            // The string template renders a null nickName as the text "null", and the same holds
            // for the message content below.
            holder.setText(R.id.notice_name, "${it.nickName}")
        }
        holder.setText(R.id.content, "${item.content.content}")
        holder.setText(
            R.id.notice_time,
            CommonUtils.formatRelativeDate(item.dtUpdate, context)
        )
        // The dot is visible only when haveRead is exactly "0"; any other value, null included,
        // hides it.
        holder.setGone(R.id.dot, item.haveRead != "0")

        holder.getView<LinearLayout>(R.id.layout_item).setOnClickListener {
            // Only the view changes here; item.haveRead is not updated.
            holder.setGone(R.id.dot, true)
            if (item.type == "1") { //私信
                val intent = Intent(context, LetterChatActivity::class.java)
                intent.putExtra("targetUser", item.target?.userId)
                intent.putExtra("nickname", item.target?.nickName)
                intent.putExtra("isLetter", true)
                context.startActivity(intent)
            } else { //系统通知
                val intent = Intent(context, SystemNoticeActivity::class.java)
                intent.putExtra("targetUser", item.target?.userId)
                intent.putExtra("nickname", item.target?.nickName)
                context.startActivity(intent)
            }
        }
        // Returning true consumes the long press so it is not also handled as a click.
        holder.getView<LinearLayout>(R.id.layout_item).setOnLongClickListener {
            BottomSheetHelper.get()
                .showDeleteDialog(context, DeleteDialogCallback(item, this@LetterListAdapter))
            true
        }

    }

    private class DeleteDialogCallback(private val info: LetterListInfo, private val adapter: LetterListAdapter) :
        BottomSheetHelper.OnItemSelectedListener {

        /**
         * The selected position is ignored, so any choice in the sheet leads on. Only type "1"
         * items get the confirmation dialog; other types do nothing.
         */
        override fun onItemSelected(position: Int) {
            when (info.type) {
                "1" -> { //私信删除确认
                    val context = adapter.context
                    val dialog = MainAlertDialog(context)
                    dialog.setMessage(context.getString(R.string.content_dialog_delete_letter_text))
                        .setPositiveText(context.getString(R.string.bottom_selector_text_content_delete))
                        .setNegativeText(context.getString(R.string.cancel))
                        .setPositiveListener { alert ->
                            alert.dismiss()
                            // 调用删除回调接口
                            adapter.mListener?.let { listener ->
                                val userId = info.target?.userId ?: ""
                                // The position is looked up when the delete is confirmed, not when
                                // the row was bound, so it reflects any change to the list in
                                // between.
                                val position = adapter.getItemPosition(info)
                                listener.onDeleteClick(userId, position)
                            }
                        }
                        .setNegativeListener { alert ->
                            alert.dismiss()
                        }
                        .show()
                }
            }
        }

        override fun onContentSelected(content: String) {
        }
    }

}
