/*
 * Binds balance statement rows in a load-more list. Each row shows an icon, a remark, a formatted
 * time and a signed, colored amount, with an optional date header and an optional refunded label.
 * Every bind first hides the optional views and then shows them again from the item's flags. A row
 * click picks a detail screen by item.type and passes statementId to it.
 */
package com.lorsanex.linkstarry.adapter

import android.content.Intent
import android.graphics.Color

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BalanceBillInfo
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.ui.balance.BalanceDetailBusinessActivity
import com.lorsanex.linkstarry.ui.balance.BalanceDetailRefundActivity
import com.lorsanex.linkstarry.ui.balance.BalanceDetailWithdrawActivity
import com.lorsanex.linkstarry.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xuexiang.xui.widget.layout.XUILinearLayout

import java.util.Date

import com.chad.library.adapter.base.module.LoadMoreModule

class BalanceDetailListAdapter : BaseQuickAdapter<BalanceBillInfo, BaseViewHolder>,
    LoadMoreModule {

    private var listener: OnBalanceSelectListener? = null

    constructor(layoutResId: Int) : super(layoutResId)

    constructor() : super(R.layout.adapter_balance_list_item)

    override fun convert(helper: BaseViewHolder, item: BalanceBillInfo) {
        // Hide the optional views up front so a recycled row never keeps a header or label from
        // the item it showed before.
        helper.setGone(R.id.refunded_tv, true)
        helper.setGone(R.id.date_text, true)
        if (item.isShowDate) {
            helper.setGone(R.id.date_text, false)
            // createTime is parsed to a Long and passed to Date as epoch milliseconds; a
            // non-numeric string makes toLong throw NumberFormatException. The same value fills
            // date_tv below.
            helper.setText(R.id.date_text, CommonUtils.formatDateTime(Date(item.createTime.toLong())))
        }
        helper.getView<SimpleDraweeView>(R.id.icon)
            .setImageURI(item.iconUrl)
        helper.setText(R.id.tx_content_tv, item.remark)
        helper.setText(
            R.id.date_tv,
            CommonUtils.formatDateTime(Date(item.createTime.toLong()))
        )
        // The sign comes from direction: "1" gives "+", and anything else, null included, gives
        // "-". For example, direction "2", symbol "$" and amount "12.50" show "- $ 12.50".
        helper.setText(
            R.id.price_tv,
            "${if (item.direction == "1") "+" else "-"} ${item.currencySymbol} ${item.amount}"
        )
        // The color uses the same direction test as the sign, so the text and its color agree.
        helper.setTextColor(
            R.id.price_tv,
            Color.parseColor(if (item.direction == "1") "#FF8D1A" else "#333333")
        )
        helper.setGone(R.id.reject_tv, true)
        // Both fields must be "1" for the label to show; type "1" is also the type whose click
        // opens BalanceDetailWithdrawActivity.
        if(item.type == "1" && item.refund == "1"){
            helper.setGone(R.id.refunded_tv, false)
        }
        helper.getView<XUILinearLayout>(R.id.layout_item).setOnClickListener {
            // Types "1", "2" and "3" each open their own detail screen with the same statementId
            // extra; any other type, null included, leaves the click with no effect.
            when (item.type) {
                "1" -> {
                    val intent = Intent(context, BalanceDetailWithdrawActivity::class.java)
                    intent.putExtra("statementId", item.statementId)
                    context.startActivity(intent)
                }
                "2" -> {
                    val intent = Intent(context, BalanceDetailBusinessActivity::class.java)
                    intent.putExtra("statementId", item.statementId)
                    context.startActivity(intent)
                }
                "3" -> {
                    val intent = Intent(context, BalanceDetailRefundActivity::class.java)
                    intent.putExtra("statementId", item.statementId)
                    context.startActivity(intent)
                }
            }
        }
    }

    interface OnBalanceSelectListener {
        fun onSelect(item: BankName)
    }

    fun setListener(listener: OnBalanceSelectListener) {
        this.listener = listener
    }
}
