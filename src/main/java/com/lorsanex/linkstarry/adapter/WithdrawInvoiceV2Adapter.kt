/*
 * Binds each InvoiceInfo to a second style of invoice card, adding contract text, optional issued
 * and paid dates and a multi-line merchant address. Each convert call first hides the cancel icon
 * and both date rows, then reveals only what the item supports, so reused rows carry nothing over.
 * setSignDownloadForAll writes one signature path into every item and redraws the list.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.ImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.InvoiceInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class WithdrawInvoiceV2Adapter : BaseQuickAdapter<InvoiceInfo, BaseViewHolder> {

    private var listener: BankSelectListener? = null

    interface BankSelectListener {
        fun onBankSelected(bankName: BankName)
    }

    constructor(layoutResId: Int) : super(layoutResId)
    constructor() : super(R.layout.adapter_invoice_card_v2_item)


    override fun convert(helper: BaseViewHolder, item: InvoiceInfo) {
        // These three resets matter because rows are recycled; without them a row could keep a
        // date or icon that belongs to another invoice.
        helper.setGone(R.id.cancel_icon,true)
        helper.setGone(R.id.layout_issue,true)
        helper.setGone(R.id.layout_paid,true)
        if (item.signDownload!=null){
            Glide.with(context).load(item.signDownload).into(helper.getView<ImageView>(R.id.signature_image))
        } else {
            Glide.with(context).clear(helper.getView<ImageView>(R.id.signature_image))
        }
            helper.setText(R.id.tv_no,"INV-"+item.invoiceId)
        val dateFormat = SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH)
        // Copied to a local val so the null check smart-casts; the issue row appears only when a
        // time is present, and paid time below follows the same rule.
        val issuedTime = item.issuedTime
        if (issuedTime!=null){
            helper.setGone(R.id.layout_issue,false)
            helper.setText(R.id.issue_time_tv,dateFormat.format(java.util.Date(issuedTime.toLong())))
        }
        val paidTime = item.paidTime
        if (paidTime!=null){
            helper.setGone(R.id.layout_paid,false)
            helper.setText(R.id.paid_time_tv,dateFormat.format(java.util.Date(paidTime.toLong())))
        }

        helper.setText(R.id.tv_contract,item.contractName)
        helper.setText(R.id.tv_contract_desc,item.contractDescription)


        helper.setText(R.id.tv_name,item.merchantCompany)
        helper.setText(R.id.tv_username,item.userName)
         // Both line breaks are always appended, so a missing country or registration leaves an
         // empty line rather than shifting the remaining text up.
         val address=StringBuilder()
            .append(item.merchantAddress).append("\n")
            .append(if (item.country.isNullOrEmpty()) "" else item.country).append("\n")
            .append(if (item.registration.isNullOrEmpty()) "" else "Registration number:"+item.registration)
        helper.setText(R.id.tv_address,address.toString())
        helper.setText(R.id.tv_description,item.description)
        helper.setText(R.id.tv_amount,item.currencySymbol+" "+item.amount)
        // Shows the same symbol and amount text as tv_amount, e.g. symbol "$" with amount "10"
        // gives "$ 10" in both views.
        helper.setText(R.id.tv_amount_top,item.currencySymbol+" "+item.amount)
        helper.setText(R.id.tv_total,"${context.getString(R.string.link_withdraw_invoice_card_total)} ${item.currencySymbol+" "+item.amount}")
        if (item.status=="0"){
            helper.setGone(R.id.cancel_icon,false)
        }
    }

    fun setListener(listener: BankSelectListener) {
        this.listener = listener
    }


    /**
     * With an empty list the loop does nothing and only the redraw runs.
     */
    fun setSignDownloadForAll(path:String){
        for (index in 0 until data.size) {
            data[index].signDownload=path
        }
        notifyDataSetChanged()
    }
}
