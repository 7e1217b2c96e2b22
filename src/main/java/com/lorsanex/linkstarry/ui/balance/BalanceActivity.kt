/*
 * Shows the account balance and a paged bill list grouped by month. onResume reloads both, and
 * initView hooks the adapter's load-more to fetch the next page. getBillList keeps startTime, page
 * and lastMonth as shared paging state, so each page carries on where the previous one stopped.
 */
package com.lorsanex.linkstarry.ui.balance

import android.graphics.Color
import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.BalanceDetailListAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.withdraw.WithdrawActivity
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 余额: the balance, the way to withdraw, and the bills page by page with a date on the first
 * bill of each month.
 */
class BalanceActivity : BaseActivity() {

    /**
     * Lives as long as the activity; its loadMoreModule calls getBillList for the next page and is
     * told when paging ends or fails.
     */
    private val billAdapter = BalanceDetailListAdapter()
    /**
     * A millisecond timestamp as a string. It is set once per refresh and sent unchanged with
     * every later page.
     */
    private var startTime = ""
    /**
     * Starts at 1. A refresh sets it back to 1, and each load-more adds one before the request.
     */
    private var page = 1
    /**
     * The "yyyy-MM" month of the last bill marked so far. It is kept across pages, so a month that
     * spans two pages gets only one date header.
     */
    private var lastMonth = ""

    override fun getLayoutResId() = R.layout.activity_balance

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_earnings_balance_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.btn_withdraw).setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }
        val recyclerView = findViewById<RecyclerView>(R.id.balance_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = billAdapter
        // Load-more never refreshes; it only moves on to the next page.
        billAdapter.loadMoreModule.setOnLoadMoreListener { getBillList(false) }
    }

    /**
     * Left empty because data loads in onResume instead, so it is fresh on every return.
     */
    override fun initData() {}

    /**
     * Reloaded on every resume, so a withdrawal shows in the balance and the bills on return.
     */
    override fun onResume() {
        super.onResume()
        getAccount()
        getBillList(true)
    }

    override fun requestError() {}

    private fun getAccount() {
        launchOnUI {
            // Only Success and Error are matched, so an ErrorCode result shows nothing.
            when (val result = PageRequest.userAccount()) {
                is ResultData.Success -> {
                    result.data?.let {
                        // Shown as the symbol, a space, then the balance, e.g. "$ 12.50".
                        findViewById<AppCompatTextView>(R.id.balance_tv).text = "${it.currencySymbol} ${it.balance}"
                    }
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message)
            }
        }
    }

    /**
     * A refresh restarts at page 1 with startTime fixed to now; later pages use the same startTime.
     */
    private fun getBillList(isRefresh: Boolean) {
        if (isRefresh) {
            startTime = System.currentTimeMillis().toString()
            page = 1
            lastMonth = ""
        } else {
            page += 1
        }
        launchOnUI {
            when (val result = PageRequest.balanceBillList(startTime, page)) {
                is ResultData.Success -> {
                    val data = result.data ?: listOf()
                    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                    val monthFormat = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
                    data.forEach {
                        // createTime is read as epoch milliseconds held in a string.
                        val month = monthFormat.format(Date(it.createTime.toLong()))
                        // Only the first bill of each month gets a date. For months reading A, A,
                        // B in a row, isShowDate comes out true, false, true.
                        it.isShowDate = month != lastMonth
                        lastMonth = month
                    }
                    // A refresh replaces the list; a later page is appended to it.
                    if (isRefresh) billAdapter.setList(data) else billAdapter.addData(data)
                    // A page holds 20 bills; a shorter one is the last.
                    if (data.size < 20) billAdapter.loadMoreModule.loadMoreEnd() else billAdapter.loadMoreModule.loadMoreComplete()
                }
                is ResultData.Error -> {
                    // Marks this load as failed so the adapter can offer another try.
                    billAdapter.loadMoreModule.loadMoreFail()
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
