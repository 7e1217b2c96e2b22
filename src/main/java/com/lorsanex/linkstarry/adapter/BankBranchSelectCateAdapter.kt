/*
 * Shows bank branches grouped under a heading, and each group holds its own nested RecyclerView of
 * BankBranchListAdapter rows. A branch picked in any nested list is passed up through this
 * adapter's single listener, so callers register once here rather than on each inner adapter.
 */
package com.lorsanex.linkstarry.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankBranch
import com.lorsanex.linkstarry.model.app.BankBranchGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BankBranchSelectCateAdapter : BaseQuickAdapter<BankBranchGroup, BaseViewHolder> {

    private var listener: OnBankBranchSelectListener? = null

    constructor(layoutResId: Int) : super(layoutResId)

    constructor() : super(R.layout.adapter_bank_name_group_item)

    /**
     * Empties the backing data list and asks for a full redraw, which leaves zero groups shown.
     */
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BankBranchGroup) {
        helper.setText(R.id.letter_text, item.group)
        // Each bind creates a new layout manager and inner adapter, so a recycled row never shows
        // or reports another group's branches.
        val branchRv = helper.getView<RecyclerView>(R.id.user_rv)
        branchRv.layoutManager = LinearLayoutManager(context)
        val adapter = BankBranchListAdapter()
        branchRv.adapter = adapter
        // Forward the selection from the nested list to this adapter's listener
        adapter.setListener(object : BankBranchListAdapter.OnBankBranchSelectListener {
            override fun onSelect(item: BankBranch) {
                // The field is read when a branch is selected, not when the row is bound, so a
                // listener set after binding still gets selections; with none set, selections are
                // dropped.
                if (listener != null) {
                    listener?.onSelect(item)
                }
            }
        })
        adapter.setList(item.list)
    }

    interface OnBankBranchSelectListener {
        fun onSelect(item: BankBranch)
    }

    fun setListener(listener: OnBankBranchSelectListener) {
        this.listener = listener
    }
}
