/*
 * Shows one invoice, passed in as a Serializable extra, as a single-row list whose adapter depends
 * on the invoice's status.
 */
package com.lorsanex.linkstarry.ui.withdraw

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.WithdrawInvoiceAdapter
import com.lorsanex.linkstarry.adapter.WithdrawInvoiceV2Adapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.InvoiceInfo
import com.xuexiang.xui.utils.StatusBarUtils

/**
 * 发票详情: the invoice of the "info" extra as its card.
 */
class InvoiceListShowActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_invoice_show

    /**
     * The status bar is made transparent with dark icons, as on the invoice list.
     */
    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_invoice_show_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun initData() {
        // getSerializableExtra returns null for a missing extra, so the cast to a nullable type
        // lets the elvis return instead of throwing. The screen then shows only its title and back
        // button.
        val info = intent.getSerializableExtra("info") as InvoiceInfo? ?: return
        val recyclerView = findViewById<RecyclerView>(R.id.invoice_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // An invoice that waits for its signature ("6") has no due time yet: it shows as the
        // withdraw screen shows it.
        recyclerView.adapter = (if (info.status == "6") WithdrawInvoiceV2Adapter() else WithdrawInvoiceAdapter())
            .apply { setList(listOf(info)) }
    }

    /**
     * Nothing needs undoing here, since this screen sends no requests.
     */
    override fun requestError() {}
}
