/*
 * Shows the creator's earnings: the offers that pay, the period's paid total counting up from
 * zero, and paged transactions. initViews reads the currency from the cached user, loads the
 * templates once and loads the first page of transactions. initListeners handles three things:
 * adding from a template opens the matching add screen, pull-to-refresh and load-more reload the
 * list, and the 7/30-day tabs change `day` and reload from the start. getTransactionAmount uses
 * the same `day` as the period of the total and runs the count-up animation.
 */
package com.lorsanex.linkstarry.ui.link

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.BuildConfig
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LinkEarningsTemplateListAdapter
import com.lorsanex.linkstarry.adapter.LinkEarningsTransactionListAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Earnings: the offers that pay (earnings templates), the paid total of the period counting up,
 * and the transactions by pages.
 */
class LinksInsightsEarnings2Fragment : BaseFragment() {

    var startTime: String = ""

    /**
     * Page counter for the paged transaction list.
     */
    var page: Int = 1

    val merchantId: String = ""

    /**
     * Currency of the signed-in user, taken from the "userInfo" cache entry; it stays null when
     * that entry is missing.
     */
    var currencytext: String? = null

    /**
     * Length of the period in days; the tabs set it to 7 or 30, and the amount request sends it.
     */
    var day: Int? = 7

    /**
     * Both adapters are built lazily on first use, so initViews creating the lists also builds the
     * adapters.
     */
    val transactionAdapter by lazy(TransactionListAdapterFactory)

    private val templateAdapter by lazy(TemplateListAdapterFactory)

    /**
     * Inflated with no parent, so the view is not attached anywhere until something adds it.
     */
    lateinit var emptyView: View

    override fun getLayoutId(): Int = R.layout.fragment_insights_earnings

    override fun initViews() {
        currencytext = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)?.currency
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_earnings_empty, null)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_template).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = templateAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview_transaction).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = transactionAdapter
        }
        launchOnUI {
            // The templates come back in groups, and flatMap joins every group's children into one
            // flat list for the adapter.
            when (val result = PageRequest.linkTemplate(BuildConfig.VERSION_NAME, "2")) {
                is ResultData.Success -> templateAdapter.setList(result.data?.flatMap { it.children })
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
        // The first page loads together with the templates, as a separate coroutine, so neither
        // waits for the other.
        launchOnUI { loadTransactions(true) }
    }

    override fun initListeners() {
        templateAdapter.setAddClickListener(object : LinkEarningsTemplateListAdapter.OnAddClickListener {
            override fun onAddClick(info: LinkTemplate) {
                // Templates whose status is not 1 ignore the add tap.
                if (info.status != 1) return
                // Picks the screen by render type and sign status. Render 2 opens
                // LinkTemplateAddActivity. Render 3 with signStatus 2 opens
                // AgreementInformationActivity. Render 3 with any other sign status opens
                // LinkPandaAddActivity.
                val page = when {
                    info.render != 3 -> LinkTemplateAddActivity::class.java
                    info.signStatus == 2 -> AgreementInformationActivity::class.java
                    else -> LinkPandaAddActivity::class.java
                }
                // The "info" extra is the LinkTemplate that LinkTemplateAddActivity reads back in
                // initData.
                startActivity(Intent(requireContext(), page).putExtra("info", info).putExtra("templateId", info.templateId))
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).apply {
            // Refresh passes true and load-more passes false to loadTransactions.
            setOnRefreshListener { launchOnUI { loadTransactions(true) } }
            setOnLoadMoreListener { launchOnUI { loadTransactions(false) } }
        }
        // Each tab id is paired with its day count, so the tapped tab sets `day` to 7 or 30.
        listOf(R.id.day_7_tab to 7, R.id.day_30_tab to 30).forEach { (id, days) ->
            requireView().findViewById<AppCompatTextView>(id).setOnClickListener {
                day = days
                listOf(R.id.day_7_tab, R.id.day_30_tab).forEach { tab ->
                    requireView().findViewById<AppCompatTextView>(tab).apply {
                        // Restyles both tabs on every tap: the chosen one gets white text on the
                        // blue background and the other gets grey text on white.
                        setTextColor(Color.parseColor(if (tab == id) "#FFFFFF" else "#333333"))
                        if (tab == id) setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
                        else setBackgroundColor(Color.WHITE)
                    }
                }
                // A new period reloads the transactions with true, the same argument
                // pull-to-refresh uses.
                launchOnUI { loadTransactions(true) }
            }
        }
    }

    /**
     * Counts the paid total of the period up from 0.
     */
    fun getTransactionAmount(currency: String?) {
        launchOnUI {
            when (val result = PageRequest.transactionAmount(merchantId, day, currency)) {
                is ResultData.Success -> {
                    val amountView = requireView().findViewById<AppCompatTextView>(R.id.amount_tv)
                    requireView().findViewById<AppCompatTextView>(R.id.currency_tv).text = result.data?.currencySymbol
                    ValueAnimator.ofFloat(0f, result.data?.amount?.toFloatOrNull() ?: 0f).apply {
                        duration = 1000
                        addUpdateListener(StartNumberDanceAnimationListener(amountView, "%.2f"))
                        start()
                    }
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    override fun loadError() {
    }
}
