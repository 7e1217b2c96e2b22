/*
 * Binds each InvoiceInfo into a reusable balance-list row with the merchant icon and name, the
 * formatted creation time, the amount with its currency symbol, and a status label. The status
 * code sets both the label's text and its color. Clicking a row opens InvoiceListShowActivity with
 * the whole item passed as the "info" extra. Load-more paging comes from LoadMoreModule.
 */
package com.lorsanex.linkstarry.adapter

import android.content.Intent
import android.graphics.Color
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.InvoiceInfo
import com.lorsanex.linkstarry.ui.withdraw.InvoiceListShowActivity
import com.lorsanex.linkstarry.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xuexiang.xui.widget.layout.XUILinearLayout
import java.util.Date
import com.chad.library.adapter.base.module.LoadMoreModule

class InvoiceListAdapter(layoutResId: Int = R.layout.adapter_balance_list_item) : BaseQuickAdapter<InvoiceInfo, BaseViewHolder>(layoutResId), LoadMoreModule {
    interface OnBankSelectListener {
        fun onBankSelected(bankName: BankName)
    }

    private var mListener: OnBankSelectListener? = null

    fun setListener(listener: OnBankSelectListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: InvoiceInfo) {
        // Visibility is set on every bind because rows are recycled: the tag and refunded label
        // are hidden and the right icon shown, whatever a previous item left behind.
        helper.setGone(R.id.item_tag, true)
        helper.setGone(R.id.refunded_tv, true)
        helper.setGone(R.id.icon_right, false)
        helper.getView<SimpleDraweeView>(R.id.iv_userhead).setImageURI(item.merchantIconUrl)
        helper.setText(R.id.fans_count, item.merchantName)

        // createTime is converted to a Long, which Date reads as milliseconds since the epoch,
        // before formatting.
        helper.setText(R.id.release_time, CommonUtils.formatDateTime(Date(item.createTime.toLong())))
        // The symbol and the amount are joined with one space, so "$" and 12.50 show as "$ 12.50".
        helper.setText(R.id.release_view_count, item.currencySymbol + " " + item.amount)

        // Statuses "2" and "3" get the same text and color. A status outside "0" to "6" matches no
        // branch, so the title keeps the text and color from the last item bound to this view.
        when (item.status) {
            "0" -> { //取消
                helper.setTextColor(R.id.notice_title, Color.parseColor("#919599"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_cancel))

            }

            "1" -> { //支付成功
                helper.setTextColor(R.id.notice_title, Color.parseColor("#23B889"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_paid))


            }

            "2" -> { //处理中
                helper.setTextColor(R.id.notice_title, Color.parseColor("#919599"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_processing))

            }

            "3" -> { //处理中
                helper.setTextColor(R.id.notice_title, Color.parseColor("#919599"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_processing))

            }

            "4" -> { //等待中
                helper.setTextColor(R.id.notice_title, Color.parseColor("#919599"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_waiting))

            }

            "5" -> { //支付超时
                helper.setTextColor(R.id.notice_title, Color.parseColor("#919599"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_timeout))

            }

            "6" -> { //待处理
                helper.setTextColor(R.id.notice_title, Color.parseColor("#A6253F"))
                helper.setText(R.id.notice_title, context.getString(R.string.link_invoice_list_status_pending))

            }
        }

        // The listener is replaced on each bind, so it always captures the item now shown. Putting
        // item into the Intent needs InvoiceInfo to be Parcelable or Serializable.
        helper.getView<XUILinearLayout>(R.id.layout_item).setOnClickListener{
            val intent = Intent(context, InvoiceListShowActivity::class.java)
            intent.putExtra("info", item)
            context.startActivity(intent)
        }

    }
}
