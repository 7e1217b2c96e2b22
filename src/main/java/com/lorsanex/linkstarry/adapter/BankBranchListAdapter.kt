/*
 * List adapter for bank branches. Each row shows the branch name, and a tap passes that branch to
 * the single registered listener.
 */
package com.lorsanex.linkstarry.adapter

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankBranch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Branches of one initial; a tap reports the branch.
 */
class BankBranchListAdapter(layoutResId: Int = R.layout.adapter_bank_name_item) :
    BaseQuickAdapter<BankBranch, BaseViewHolder>(layoutResId) {

    /**
     * Stays null until setListener is called, and taps before then do nothing.
     */
    private var listener: OnBankBranchSelectListener? = null

    override fun convert(helper: BaseViewHolder, item: BankBranch) {
        helper.setText(R.id.tv_name, item.name)
        // The listener is read when the tap happens, so one set after binding still receives the
        // tap.
        helper.itemView.setOnClickListener {
            listener?.onSelect(item)
        }
    }

    fun setListener(listener: OnBankBranchSelectListener) {
        this.listener = listener
    }

    interface OnBankBranchSelectListener {
        fun onSelect(item: BankBranch)
    }
}
