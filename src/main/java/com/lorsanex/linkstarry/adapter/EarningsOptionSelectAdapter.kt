/*
 * Shows plain string options as a single-choice list, reusing the country-code row layout with the
 * flag hidden and the name shifted left. A row's radio button is checked when its position equals
 * selectPosition, which starts at 0, so the first option starts checked. Clicks only report the
 * option and its position to the listener. The checked row moves only when the caller passes a new
 * index to setSelectPosition.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView

import com.lorsanex.linkstarry.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xuexiang.xui.utils.DensityUtils

import com.chad.library.adapter.base.module.LoadMoreModule

class EarningsOptionSelectAdapter(layoutResId: Int = R.layout.adapter_country_code_item) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId),
    LoadMoreModule {

    interface OnOptionSelectListener {
        fun onOptionSelected(option: String, position: Int)
    }

    private var listener: OnOptionSelectListener? = null
    private var selectPosition = 0

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setGone(R.id.country_image, true)
        helper.setGone(R.id.line, false)
        val lp =
            helper.getView<AppCompatTextView>(R.id.country_name).layoutParams as LinearLayout.LayoutParams
        // Sets the name's left margin to DensityUtils.dp2px(9f) and its other margins to 0, since no image sits
        // before it.
        lp.setMargins(DensityUtils.dp2px(9f), 0, 0, 0)
        helper.setText(R.id.country_name, item)
        val check = helper.getView<AppCompatRadioButton>(R.id.code_check)
        // The position comes from looking the string up in data, so equal strings resolve to the
        // same index.
        check.isChecked = selectPosition == getItemPosition(item)
        check.setOnClickListener { view ->
            if (listener != null) {
                listener!!.onOptionSelected(item, getItemPosition(item))
            }
        }
        // A click on the whole row flips the radio button and reports the choice
        helper.getView<LinearLayout>(R.id.ll_item).setOnClickListener { view ->
            check.isChecked = !check.isChecked
            // A toggle from a row click lasts only until the next bind recomputes the check from
            // selectPosition.
            if (listener != null) {
                listener!!.onOptionSelected(item, getItemPosition(item))
            }
        }
    }

    fun setListener(listener: OnOptionSelectListener) {
        this.listener = listener
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old choice is unchecked; an index that
     * matches no row leaves every row unchecked.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

}
