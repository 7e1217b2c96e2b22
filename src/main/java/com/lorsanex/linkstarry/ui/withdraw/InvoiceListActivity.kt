/*
 * Shows two paged lists in one RecyclerView, the invoices and the payment history, and swaps
 * adapters when a tab is clicked. Each tab click recolours the tabs, attaches that tab's adapter
 * and reloads its list from page 1. Each adapter's load-more module asks for its own next page. A
 * page holds up to 20 rows, and a shorter page ends load more for that list. initData shows the
 * invoice list first.
 */
package com.lorsanex.linkstarry.ui.withdraw

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.InvoiceListAdapter
import com.lorsanex.linkstarry.adapter.PaymentHistoryAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 发票: the invoices page by page; a row opens its card. The second tab lists the payments made
 * to the user's payout accounts, with a date on the first of each month.
 */
class InvoiceListActivity : BaseActivity() {

    private val invoiceAdapter = InvoiceListAdapter()
    private val historyAdapter = PaymentHistoryAdapter()
    /**
     * Each list has its own page counter, so moving through one list does not change the other's
     * position. A tab click resets that tab's counter to 1.
     */
    private var page = 1
    private var historyPage = 1
    /**
     * Month, as yyyy-MM, of the last history row handled. It carries over between pages, so a
     * month split across two pages still gets only one date row, and a refresh clears it.
     */
    private var lastMonth = ""

    override fun getLayoutResId() = R.layout.activity_invoice_list

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_invoice_list_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.invoice_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = invoiceAdapter
        invoiceAdapter.loadMoreModule.setOnLoadMoreListener { getInvoiceList(false) }
        historyAdapter.loadMoreModule.setOnLoadMoreListener { getPaymentHistory(false) }
        findViewById<AppCompatTextView>(R.id.tab_invoice).setOnClickListener {
            selectTab(R.id.tab_invoice)
            recyclerView.adapter = invoiceAdapter
            getInvoiceList(true)
        }
        findViewById<AppCompatTextView>(R.id.tab_payment).setOnClickListener {
            selectTab(R.id.tab_payment)
            recyclerView.adapter = historyAdapter
            getPaymentHistory(true)
        }
    }

    override fun initData() {
        getInvoiceList(true)
    }

    override fun requestError() {}

    private fun selectTab(id: Int) {
        for (tab in listOf(R.id.tab_invoice, R.id.tab_payment)) {
            // The selected tab gets the dark colour and the other tab the grey one.
            findViewById<AppCompatTextView>(tab).setTextColor(Color.parseColor(if (tab == id) "#2E3440" else "#7E869E"))
        }
    }

    private fun getInvoiceList(isRefresh: Boolean) {
        if (isRefresh) page = 1 else page += 1
        launchOnUI {
            when (val result = PageRequest.invoiceList(page, "20")) {
                is ResultData.Success -> {
                    val data = result.data ?: listOf()
                    if (isRefresh) invoiceAdapter.setList(data) else invoiceAdapter.addData(data)
                    // 20 matches the page size sent with the request. A page of 13 rows means
                    // there are no more pages, so load more ends; exactly 20 lets it ask again.
                    if (data.size < 20) invoiceAdapter.loadMoreModule.loadMoreEnd() else invoiceAdapter.loadMoreModule.loadMoreComplete()
                }
                is ResultData.Error -> {
                    // A failure marks load more as failed and leaves the rows already shown.
                    invoiceAdapter.loadMoreModule.loadMoreFail()
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    private fun getPaymentHistory(isRefresh: Boolean) {
        if (isRefresh) {
            historyPage = 1
            lastMonth = ""
        } else {
            historyPage += 1
        }
        launchOnUI {
            when (val result = PageRequest.getChargeSalary(historyPage)) {
                is ResultData.Success -> {
                    val data = result.data ?: listOf()
                    // Months are compared as yyyy-MM text, formatted in the device's default time
                    // zone, which SimpleDateFormat uses.
                    val monthFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                    data.forEach {
                        // processTime is read as epoch milliseconds. Rows from March, March and
                        // April mark the first and third rows, since only those differ from the
                        // month before them.
                        val month = monthFormat.format(Date(it.processTime.toLong()))
                        it.isShowDate = month != lastMonth
                        lastMonth = month
                    }
                    if (isRefresh) historyAdapter.setList(data) else historyAdapter.addData(data)
                    // The same 20-row threshold decides whether the history's load more ends.
                    if (data.size < 20) historyAdapter.loadMoreModule.loadMoreEnd() else historyAdapter.loadMoreModule.loadMoreComplete()
                }
                is ResultData.Error -> {
                    historyAdapter.loadMoreModule.loadMoreFail()
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
