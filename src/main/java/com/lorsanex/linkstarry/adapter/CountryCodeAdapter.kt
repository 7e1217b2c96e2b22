/*
 * Lists country dialing codes as rows showing a flag loaded by Glide, the name, the code with a
 * plus sign, and an optional continent header above. Each radio button mirrors its item's isSelect
 * flag at bind time. Clicks on the button or on the whole row only report the item and its
 * position to the listener, and leave isSelect untouched. selectAll and selectIndex change the
 * flags without notifying, so rows show the change only after the caller refreshes or the rows are
 * rebound.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRadioButton

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.CountryCode
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.module.LoadMoreModule

class CountryCodeAdapter(layoutResId: Int = R.layout.adapter_country_code_item) :
    BaseQuickAdapter<CountryCode, BaseViewHolder>(layoutResId),
    LoadMoreModule {

    interface OnCountryCodeChooseListener {
        fun choose(bean: CountryCode, position: Int)
    }

    private var listener: OnCountryCodeChooseListener? = null

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CountryCode) {
        helper.setGone(R.id.line, false)
        // The else branch hides the header explicitly because a recycled row may still show the
        // previous item's continent.
        if (item.showContinent) {
            helper.setGone(R.id.tv_continent, false)
            helper.setText(R.id.tv_continent, item.continent)
        } else {
            helper.setGone(R.id.tv_continent, true)
        }
        Glide.with(context).load(item.image).into(helper.getView<ImageView>(R.id.country_image))
        helper.setText(R.id.country_name, item.name)
        // A countryCode of 44 is shown as "+44".
        helper.setText(R.id.country_code, "+" + item.countryCode)
        val check = helper.getView<AppCompatRadioButton>(R.id.code_check)
        check.isChecked = item.isSelect
        check.setOnClickListener { view ->
            if (listener != null) {
                listener!!.choose(item, getItemPosition(item))
            }
        }

        // A click on the whole row flips the radio button and reports the choice
        helper.getView<LinearLayout>(R.id.ll_item).setOnClickListener { view ->
            check.isChecked = !check.isChecked
            if (listener != null) {
                listener!!.choose(item, getItemPosition(item))
            }
        }
    }

    fun setListener(listener: OnCountryCodeChooseListener) {
        this.listener = listener
    }

    fun selectAll(select: Boolean) {
        if (data != null) {
            for (index in 0 until data.size) {
                data[index].isSelect = select
            }
        }
    }

    /**
     * Marks only the given index and leaves the other items' flags as they are; an index outside 0
     * until data.size throws.
     */
    fun selectIndex(index: Int) {
        if (data != null) {
            data[index].isSelect = true
        }
    }

}
