/*
 * Lists payment regions, each row with an icon loaded by Glide, a name label and a radio button.
 * The chosen region and its position are reported to a listener. showCurrency is read only inside
 * convert, so changing it affects rows bound after the change. The position sent to the listener
 * is looked up when the click happens, not when the row is bound, so it follows the list's order
 * at that moment. LoadMoreModule lets the list load more regions as it is scrolled.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.PaymentRegion
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule

class PaymentCountryAdapter(layoutResId: Int = R.layout.adapter_country_code_item) : BaseQuickAdapter<PaymentRegion, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * 选择国家监听
     */
    private var listener: OnCountrySelectListener? = null

    /**
     * 默认展示国家名，为 true 时在前面加上币种
     */
    private var showCurrency = false

    /**
     * 清空数据
     */
    fun clearData() {
        this.data.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置是否展示币种
     */
    fun setShowCurrency(show: Boolean) {
        this.showCurrency = show
    }

    /**
     * 设置选择国家监听
     */
    fun setListener(listener: OnCountrySelectListener) {
        this.listener = listener
    }

    /**
     * 选择国家监听
     */
    interface OnCountrySelectListener {
        fun onCountrySelected(region: PaymentRegion, position: Int)
    }

    override fun convert(helper: BaseViewHolder, item: PaymentRegion) {
        // Glide.with(context) ties the icon request to the lifecycle of the adapter's context.
        Glide.with(context)
                .load(item.iconUrl)
                .into(helper.getView<ImageView>(R.id.country_image))
        if (showCurrency) {
            // With currency "USD" and countryName "Canada", the label reads "USD Canada".
            helper.setText(R.id.country_name, "${item.currency} ${item.countryName}")
        } else {
            helper.setText(R.id.country_name, item.countryName.toString())
        }
        val checkBox = helper.getView<AppCompatRadioButton>(R.id.code_check)
        checkBox.setOnClickListener {
            // Unlike a row tap, this path does not set isChecked itself, because a click on the
            // radio button has already checked it.
            listener?.onCountrySelected(item, getItemPosition(item))
        }
        val layout= helper.getView<LinearLayout>(R.id.adapter_country_layout)
        layout.setOnClickListener {
            // A row tap checks the radio by hand, as a tap on the radio itself does through the
            // widget's own toggle.
            checkBox.isChecked = true
            listener?.onCountrySelected(item, getItemPosition(item))
        }
    }

}
