/*
 * Binds InsightsDetailInfo records into a paged list row showing a type label, order and register
 * counts, and an estimated revenue string. Type codes 1, 4 and 5 map to string resources, and -1
 * shows a dash.
 */
package com.lorsanex.linkstarry.adapter

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.InsightsDetailInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class InsightsDetailAdapter(layoutResId: Int = R.layout.adapter_insights_detail_item) :
    BaseQuickAdapter<InsightsDetailInfo, BaseViewHolder>(layoutResId), LoadMoreModule {

    private var mListener: InsightsActionListener? = null

    interface InsightsActionListener {
        fun onBankSelected(item: BankName)
    }

    override fun convert(helper: BaseViewHolder, item: InsightsDetailInfo) {
        // Type codes map to labels: 1 is personal, 4 is rewards, 5 is experience, and -1 is a
        // literal dash.
        if(item.type == 1) {
            helper.setText(R.id.tv_type,context.getString(R.string.link_economics_insights_detail_type_personal))
        } else if(item.type == -1) {
            helper.setText(R.id.tv_type,"-")
        } else if(item.type == 4){
            helper.setText(R.id.tv_type,context.getString(R.string.link_economics_insights_detail_type_rewards))
        } else if(item.type == 5){
            helper.setText(R.id.tv_type,context.getString(R.string.link_economics_insights_detail_type_experience))
        }

        // The counts go through string templates so setText always receives text. If they are Int,
        // passing them directly would pick the string-resource-id overload.
        helper.setText(R.id.tv_order, "${item.orderCount}")
        helper.setText(R.id.tv_register, "${item.registerCount}")

        // The symbol and amount are joined by one space, so "$" and 12.5 become "$ 12.5". The
        // amount is inserted as is, with no formatting.
        helper.setText(R.id.tv_rev, "${item.estimateChargeCurrencySymbol} ${item.estimateChargeAmount}")
    }

    fun setListener(listener: InsightsActionListener) {
        mListener = listener
    }
}
