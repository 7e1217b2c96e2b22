/*
 * Binds each InvoiceInfo to a card row in a BaseQuickAdapter list, filling texts, loading the
 * signature image with Glide and showing a cancel icon for status "0". Rows are rebound as they
 * are reused, so convert resets visibility before applying the item. setSignDownloadForAll changes
 * the shared items in place, then redraws every row.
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

class WithdrawInvoiceAdapter : BaseQuickAdapter<InvoiceInfo, BaseViewHolder> {

    private var listener: BankSelectListener? = null

    interface BankSelectListener {
        fun onBankSelected(bankName: BankName)
    }

    constructor(layoutResId: Int) : super(layoutResId)
    constructor() : super(R.layout.adapter_invoice_card_item)


    override fun convert(helper: BaseViewHolder, item: InvoiceInfo) {
        // Hidden first so a reused row never keeps the icon from an earlier item; only status "0"
        // shows it again.
        helper.setGone(R.id.cancel_icon,true)
        if (item.signDownload!=null){
            Glide.with(context).load(item.signDownload).into(helper.getView<ImageView>(R.id.signature_image))
        } else {
            // Clearing stops a reused view from still showing another item's signature.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.signature_image))
        }
            helper.setText(R.id.tv_no,"No."+item.invoiceId)
        // Times are epoch-millisecond strings; toLong throws NumberFormatException on non-numeric
        // text. The pattern gives an English month abbreviation, an unpadded day and the year
        // after a comma with no space.
        val dateFormat = SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH)
        helper.setText(R.id.tv_time,dateFormat.format(java.util.Date(item.createTime.toLong())))
        helper.setText(R.id.tv_due_time,"DUE-"+ dateFormat.format(java.util.Date(item.completedTime.toLong())))
        helper.setText(R.id.tv_name,item.merchantCompany)
        helper.setText(R.id.tv_username,item.userName)
        helper.setText(R.id.tv_address,"${item.merchantAddress}")
        helper.setText(R.id.tv_description,item.description)
        helper.setText(R.id.tv_amount,item.currencySymbol+" "+item.amount)
        helper.setText(R.id.tv_total,"${context.getString(R.string.link_withdraw_invoice_card_total)} ${item.currencySymbol+" "+item.amount}")
        helper.setText(R.id.tv_bankname,item.paymentProvider)
        helper.setText(R.id.tv_account,item.accountNumber)
        if (item.status=="0"){
            helper.setGone(R.id.cancel_icon,false)
        }
    }

    fun setListener(listener: BankSelectListener) {
        this.listener = listener
    }


    /**
     * Sets one path on every item and redraws all rows so convert reloads each signature; an empty
     * list only redraws.
     */
    fun setSignDownloadForAll(path:String){
        for (index in 0 until data.size) {
            data[index].signDownload=path
        }
        notifyDataSetChanged()
    }
}
