/*
 * Binds filter tags as toggleable chips, with blue text and a blue outline when selected and grey
 * otherwise. Tapping a chip flips its isSelect flag, redraws that row, and reports the position
 * and tag to the listener in both directions. The listener must therefore read isSelect to tell
 * selection from deselection. clearSelection resets every flag and redraws the whole list.
 */
package com.lorsanex.linkstarry.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.ui.TaskFilterTag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskFilterTagAdapter @JvmOverloads constructor(
    layoutResId: Int = R.layout.adapter_task_filter_tag
) : BaseQuickAdapter<TaskFilterTag, BaseViewHolder>(layoutResId) {
    private var mListener: OnTagSelectListener? = null
    private var selectCount: Int = 0


    override fun convert(helper: BaseViewHolder, item: TaskFilterTag) {
        helper.setText(R.id.tv_tag, item.name)
        if (item.isSelect) {
            helper.setTextColor(R.id.tv_tag, Color.parseColor("#4259ED"))
            helper.setBackgroundResource(R.id.tv_tag, R.drawable.bg_task_filter_tag_line_blue)
        } else {
            helper.setTextColor(R.id.tv_tag, Color.parseColor("#7E869E"))
            helper.setBackgroundResource(R.id.tv_tag, R.drawable.bg_task_filter_tag_line_grey)
        }

        helper.getView<AppCompatTextView>(R.id.tv_tag).setOnClickListener {
            // Both branches redraw and notify the same way, and only the new flag value differs.
            if (!item.isSelect) {
                item.isSelect = true
                notifyItemChanged(getItemPosition(item))
                mListener?.onTagSelected(getItemPosition(item), item)
            } else {
                item.isSelect = false
                notifyItemChanged(getItemPosition(item))
                mListener?.onTagSelected(getItemPosition(item), item)
            }
        }
    }

    /**
     * Clears selection without calling the listener, so any selection state kept by the caller
     * must be reset separately.
     */
    fun clearSelection() {
        for (item in data) {
            item.isSelect = false
        }
        this.notifyDataSetChanged()
    }

    fun setSelectCount(count: Int) {
        this.selectCount = count
    }

    fun setListener(listener: OnTagSelectListener) {
        this.mListener = listener
    }


    interface OnTagSelectListener {
        fun onTagSelected(index: Int, task: TaskFilterTag)
    }
}
