/*
 * Lists the campaigns the user has applied for in a list that can be refreshed and paged. initData
 * loads page one. The pull-to-refresh and load-more listeners call getMyCampaignList with true or
 * false, which moves the shared page counter before launching the request. A refresh replaces the
 * rows and a load more appends them.
 */
package com.lorsanex.linkstarry.ui.task

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * My task orders: the campaigns the user applied for, page by page, in the task square's rows
 * without their bottom part.
 */
class TaskOrderDetailActivity : BaseActivity() {

    /**
     * Page of the latest request. A refresh resets it to 1 and each load more adds one before
     * asking, so after the first load and two load-mores it reads 3.
     */
    private var page = 1

    override fun getLayoutResId(): Int = R.layout.activity_task_order_detail

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.task_order_detail_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        adapter.setTaskOrder(true)
        findViewById<RecyclerView>(R.id.order_rv).apply {
            layoutManager = LinearLayoutManager(this@TaskOrderDetailActivity)
            this.adapter = this@TaskOrderDetailActivity.adapter
        }
        val refreshView = findViewById<SmartRefreshLayout>(R.id.refresh_view)
        refreshView.setOnRefreshListener { getMyCampaignList(true) }
        refreshView.setOnLoadMoreListener { getMyCampaignList(false) }
    }

    override fun initData() {
        getMyCampaignList(true)
    }

    private fun getMyCampaignList(isRefresh: Boolean) {
        if (isRefresh) page = 1 else page++
        launchOnUI {
            val refreshView = findViewById<SmartRefreshLayout>(R.id.refresh_view)
            when (val result = PageRequest.getMyCampaignList(null, page)) {
                is ResultData.Success -> {
                    val list = result.data ?: emptyList()
                    if (isRefresh) {
                        adapter.setList(list)
                        // The empty view is set only when a refresh returns nothing. An empty load
                        // more leaves the rows already shown untouched.
                        if (list.isEmpty()) {
                            adapter.setEmptyView(LayoutInflater.from(this@TaskOrderDetailActivity)
                                .inflate(R.layout.layout_task_empty, null))
                        }
                    } else {
                        adapter.addData(list)
                    }
                    // Both indicators are finished whichever gesture started the call, so neither
                    // keeps spinning after a result.
                    refreshView.finishRefresh()
                    refreshView.finishLoadMore()
                }
                is ResultData.Error -> {
                    refreshView.finishRefresh()
                    refreshView.finishLoadMore()
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    /**
     * Stops both indicators, the same way the Error branch of getMyCampaignList does.
     */
    override fun requestError() {
        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
    }
}
