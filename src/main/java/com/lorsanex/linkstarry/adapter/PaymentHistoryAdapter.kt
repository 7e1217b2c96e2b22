/*
 * Binds payment history rows showing a deposit icon, the card name with its last four digits, the
 * processing time, the amount and status labels. Because rows are recycled, convert first hides
 * every optional view. It then shows the date header only when isShowDate is true and the failed
 * label only when status is "5". setListener stores a bank selection listener for callers.
 */
package com.lorsanex.linkstarry.adapter

import android.graphics.Color
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.PaymentHistoryInfo
import com.lorsanex.linkstarry.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.Date

class PaymentHistoryAdapter(layoutResId: Int = R.layout.adapter_balance_list_item) : BaseQuickAdapter<PaymentHistoryInfo, BaseViewHolder>(layoutResId), LoadMoreModule {

    private var listener: OnBankSelectListener? = null

    fun setListener(listener: OnBankSelectListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: PaymentHistoryInfo) {
        // 状态默认都隐藏，恢复
        helper.setGone(R.id.refunded_tv, true)
        helper.setGone(R.id.failed_tv, true)
        helper.setGone(R.id.transaction_time_tv, true)
        if (item.isShowDate) {
            helper.setGone(R.id.transaction_time_tv, false)
            // processTime is read as milliseconds since the epoch. The header and time_tv below
            // format the same instant with the same helper.
            helper.setText(R.id.transaction_time_tv, CommonUtils.formatDateTime(Date(item.processTime.toLong())))
        }
        helper.getView<SimpleDraweeView>(R.id.card_iv).setImageURI("res:///${R.drawable.ic_deposit}")
        // With name "Visa" and last4 "4242" this reads "Visa(4242)".
        helper.setText(R.id.sub_title_tv, "${item.name}(${item.last4})")
        helper.setText(R.id.time_tv, CommonUtils.formatDateTime(Date(item.processTime.toLong())))
        // With symbol "$" and amount "12.50" this reads "$ 12.50".
        helper.setText(R.id.amount_tv, "${item.currencySymbol} ${item.amount}")
        // The colour is set on every bind, so a recycled row never keeps a colour from an earlier
        // item.
        helper.setTextColor(R.id.amount_tv, Color.parseColor("#2E3440"))
        helper.setGone(R.id.ic_next_imv, true)
        // 根据状态显示是否失败
        if (item.status == "5") {
            helper.setGone(R.id.failed_tv, false)

        }
    }

    interface OnBankSelectListener {
        fun onBankSelected(item: BankName)
    }

}
