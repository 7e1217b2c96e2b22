/*
 * Binds agreement rows in a load-more list: convert hides the dot, shows the item's content and
 * sets a click handler. The handler picks the target screen from completedIdentify and status. It
 * reads the bound item directly, so each bind captures that row's own values.
 */
package com.lorsanex.linkstarry.adapter

import android.content.Intent
import android.widget.LinearLayout

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.AgreementInfo
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.ui.task.UserInformationEditActivity
import com.lorsanex.linkstarry.ui.webview.WebViewDataActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Shows one AgreementInfo per row; a click opens either the edit screen or the web view, passing
 * item.id as "id" (and to the edit screen its merchantId and contractCode).
 */
class AgreementListAdapter : BaseQuickAdapter<AgreementInfo, BaseViewHolder>,
    LoadMoreModule {

    private var listener: OnAgreementSelectListener? = null

    constructor(layoutResId: Int) : super(layoutResId)

    constructor() : super(R.layout.adapter_agreement_list_item)

    override fun convert(helper: BaseViewHolder, item: AgreementInfo) {
        helper.setGone(R.id.dot, true)
        helper.setText(R.id.name_tv, item.content)
        // The click handler is set again on every bind and replaces the one from the item this
        // recycled view showed before, so a click acts on the current item.
        helper.getView<LinearLayout>(R.id.layout_item).setOnClickListener {
            // Only completedIdentify equal to 0 takes this branch; any other value opens the web
            // view with just the id, whatever the status.
            if (item.completedIdentify == 0) {
                // Not yet identified: only status "4" opens the edit screen
                if (item.status != "4") {
                    return@setOnClickListener
                }
                // Example: completedIdentify 0 with status "4" opens the edit screen with id,
                // merchantId and contractCode, while status "3" leaves the click with no effect.
                val intent = Intent(context, UserInformationEditActivity::class.java)
                intent.putExtra("id", item.id)
                intent.putExtra("merchantId", item.merchantId)
                intent.putExtra("contractCode", item.contractCode)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, WebViewDataActivity::class.java)
                intent.putExtra("id", item.id)
                context.startActivity(intent)
            }
        }
    }

    interface OnAgreementSelectListener {
        fun onSelect(item: BankName)
    }

    fun setListener(listener: OnAgreementSelectListener) {
        this.listener = listener
    }
}
