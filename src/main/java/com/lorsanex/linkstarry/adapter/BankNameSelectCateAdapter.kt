/*
 * Shows bank names grouped under a label per group, and each group row holds its own vertical list
 * driven by a BankNameListAdapter. A click in any nested list passes the BankName up to the one
 * OnBankNameSelectedListener stored here. The stored listener is read when the click happens, so
 * setListener works whether it is called before or after rows are bound.
 */
package com.lorsanex.linkstarry.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.BankNameGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BankNameSelectCateAdapter(layoutResId: Int = R.layout.adapter_bank_name_group_item) :
    BaseQuickAdapter<BankNameGroup, BaseViewHolder>(layoutResId) {

    interface OnBankNameSelectedListener {
        fun onBankNameSelected(bank: BankName)
    }

    /**
     * Stays null until setListener is called, and clicks are dropped until then.
     */
    private var listener: OnBankNameSelectedListener? = null

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BankNameGroup) {
        helper.setText(R.id.letter_text, item.group)
        val bankRv = helper.getView<RecyclerView>(R.id.user_rv)
        // Each bind builds a fresh layout manager and nested adapter, so a recycled row never
        // keeps the previous group's banks.
        bankRv.layoutManager = LinearLayoutManager(context)
        val contentAdapter = BankNameListAdapter()
        bankRv.adapter = contentAdapter
        // Forward the bank name picked in the nested list to this adapter's listener
        contentAdapter.setListener(object : BankNameListAdapter.OnBankNameClickListener {
            override fun onBankNameClick(bank: BankName) {
                if (listener != null) {
                    listener?.onBankNameSelected(bank)
                }
            }
        })
        contentAdapter.setList(item.list)
    }

    fun setListener(listener: OnBankNameSelectedListener) {
        this.listener = listener
    }


}
