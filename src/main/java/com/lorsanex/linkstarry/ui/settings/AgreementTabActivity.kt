/*
 * Shows the user's agreements page by page, one tab per status. The selected tab maps to a status
 * by position. Selecting a tab, or returning to the screen, reloads page 1 for that status. The
 * adapter's load-more hook fetches the next page. status and page are shared by all these paths,
 * so a reload resets page before its request is sent.
 */
package com.lorsanex.linkstarry.ui.settings

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.AgreementListAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

/**
 * The user's agreements by status, one tab each: "4" waiting for the user's identity, "1" signed.
 */
class AgreementTabActivity : BaseActivity() {

    /**
     * The order must match the tabs added in initView: position 0 (unsigned) is "4", position 1
     * (signed) is "1".
     */
    private val statuses = arrayOf("4", "1")
    private var status = "4"
    /**
     * One-based number of the page last requested.
     */
    private var page = 1
    private val adapter by lazy { AgreementListAdapter() }

    override fun getLayoutResId(): Int = R.layout.activity_agreement_tab

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.task_agreement_tab_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.agreement_rv).apply {
            layoutManager = LinearLayoutManager(this@AgreementTabActivity)
            this.adapter = this@AgreementTabActivity.adapter
        }
        // Load-more appends the next page of the current status without resetting it.
        adapter.loadMoreModule.setOnLoadMoreListener { getUserSign(false) }
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_agreement_tab_unsigned))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.task_agreement_tab_signed))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Changing tabs replaces the list from page 1 instead of appending.
                status = statuses[tab.position]
                getUserSign(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Signing happens on other screens, so the list is reloaded on return.
        getUserSign(true)
    }

    private fun getUserSign(isRefresh: Boolean) {
        // After two pages page is 2; load-more then sends 3, while a refresh sends 1.
        if (isRefresh) page = 1 else page++
        launchOnUI {
            when (val result = PageRequest.getUserSign(status, page)) {
                is ResultData.Success -> {
                    val list = result.data ?: emptyList()
                    // A refresh replaces the rows; a later page is added below them.
                    if (isRefresh) adapter.setList(list) else adapter.addData(list)
                    // A page shorter than 20 is the last one.
                    if (list.size < 20) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
                }
                is ResultData.Error -> {
                    // Marking the load as failed lets the adapter offer the load again.
                    adapter.loadMoreModule.loadMoreFail()
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    override fun requestError() {
        // Same failure mark as a failed page, so load-more can be retried.
        adapter.loadMoreModule.loadMoreFail()
    }
}
