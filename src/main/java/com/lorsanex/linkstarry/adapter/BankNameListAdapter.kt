/*
 * List adapter for bank names. Each row shows the name, and a tap hands that BankName to the one
 * listener that was set.
 */
package com.lorsanex.linkstarry.adapter

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Bank names of one initial; a tap reports the bank.
 */
class BankNameListAdapter(layoutResId: Int = R.layout.adapter_bank_name_item) :
    BaseQuickAdapter<BankName, BaseViewHolder>(layoutResId) {

    /**
     * Null until setListener is called, so earlier taps are silently dropped.
     */
    private var listener: OnBankNameClickListener? = null

    override fun convert(helper: BaseViewHolder, item: BankName) {
        helper.setText(R.id.tv_name, item.name)
        // The field is read at click time, so a listener set after rows are bound is still used.
        helper.itemView.setOnClickListener {
            listener?.onBankNameClick(item)
        }
    }

    fun setListener(listener: OnBankNameClickListener) {
        this.listener = listener
    }

    interface OnBankNameClickListener {
        fun onBankNameClick(bank: BankName)
    }
}
