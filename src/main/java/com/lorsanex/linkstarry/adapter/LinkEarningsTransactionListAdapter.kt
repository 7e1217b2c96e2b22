/*
 * Binds TransactionList items to rows showing the merchant icon and name, a date, a signed amount,
 * the currency and an optional status badge. The date pattern follows the saved app locale. The
 * status string drives the amount sign, the amount colour and whether the badge shows.
 * Implementing LoadMoreModule lets the owning list attach paging.
 */
package com.lorsanex.linkstarry.adapter

import android.graphics.Color
import android.widget.ImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.TransactionList
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.utils.CommonUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import java.text.SimpleDateFormat
import java.util.Date

class LinkEarningsTransactionListAdapter(layoutResId: Int = R.layout.adapter_earnings_transaction_item) :
    BaseQuickAdapter<TransactionList, BaseViewHolder>(layoutResId), LoadMoreModule {

    fun clearTransactions() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, info: TransactionList) {
        Glide.with(context).load(info.merchantIconUrl).into(helper.getView<ImageView>(R.id.image_iv))
        helper.setText(R.id.title_tv, info.merchantName)
        // Any saved locale containing "zh" gets a year-first date and all others get day-first.
        // createTime is read as epoch milliseconds, so the instant 0 in UTC shows as 1970/01/01
        // versus 01/01/1970.
        val currentLocale = CommonUtils.getSavedLocale()
        if (currentLocale.contains("zh")){
            helper.setText(R.id.time_tv, SimpleDateFormat("yyyy/MM/dd").format(Date(info.createTime.toLong())))
        }else{
            helper.setText(R.id.time_tv, SimpleDateFormat("dd/MM/yyyy").format(Date(info.createTime.toLong())))
        }
        // Every status except "0" gets a leading plus, so an amount "12.50" shows as "+12.50". A
        // status "0" row shows the amount unchanged.
        if (info.status != "0"){
            helper.setText(R.id.money_tv, "+" + info.amount)
        }else{
            helper.setText(R.id.money_tv, info.amount)
        }

        helper.setText(R.id.currency_tv, info.currency)
        // Rows are recycled, so the badge is hidden first and only statuses "0" and "2" show it
        // again. Without this reset, a reused row would keep a stale badge from an earlier item.
        helper.setGone(R.id.status_tv, true)
        // "0" is shown as cancelled and "1" without a badge. "2" is shown as pending. Any other
        // value falls through with the badge left hidden.
        when (info.status) {
            "0" -> {
                helper.setGone(R.id.status_tv, false)
                helper.setText(R.id.status_tv, context.getString(R.string.link_insights_earnings_transactions_status_canceled))
                helper.setTextColor(R.id.status_tv, Color.parseColor("#FFFFFF"))
                helper.setBackgroundResource(R.id.status_tv, R.drawable.bg_link_transaction_status_cancel)
                helper.setTextColor(R.id.money_tv, Color.parseColor("#A6253F"))
            }
            "1" -> {
                helper.setTextColor(R.id.money_tv, Color.parseColor("#333333"))
            }
            "2" -> {
                helper.setTextColor(R.id.money_tv, Color.parseColor("#333333"))
                helper.setGone(R.id.status_tv, false)
                helper.setText(R.id.status_tv, context.getString(R.string.link_insights_earnings_transactions_status_pending))
                helper.setTextColor(R.id.status_tv, Color.parseColor("#FF8000"))
                helper.setBackgroundResource(R.id.status_tv, R.drawable.bg_link_transaction_status_pending)
            }
        }
    }

    private var addClickListener: OnAddClickListener? = null

    interface OnAddClickListener { fun onAddClick(info: LinkTemplate) }

    fun setAddClickListener(listener: OnAddClickListener) { this.addClickListener = listener }

}
