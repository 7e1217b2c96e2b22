/*
 * initView decides once, from the cached userInfo, whether a post-sign-in step is due; if so it
 * starts that screen and finishes, building nothing. Otherwise a non-swiping pager holds the
 * pages, and one tab bar gets a tab per page followed by a tab per entry screen. Page tabs switch
 * the pager and move the selection; entry tabs only start their activity.
 */
package com.lorsanex.linkstarry.ui.economic

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.ui.balance.BalanceActivity
import com.lorsanex.linkstarry.ui.chat.InformationListActivity
import com.lorsanex.linkstarry.ui.link.LinkMineFragment
import com.lorsanex.linkstarry.ui.login.UserCurrencyActivity
import com.lorsanex.linkstarry.ui.login.UserPandaRegionActivity
import com.lorsanex.linkstarry.ui.settings.PaymentAndInvoiceActivity
import com.lorsanex.linkstarry.ui.settings.SettingsHomeActivity
import com.lorsanex.linkstarry.ui.task.TaskSquareListFragment
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.view.NoSwipeViewPager

/**
 * The signed-in home: every sign-in and post-sign-in step arrives here. A user whose post-sign-in
 * steps are due (payout currency, then region) is sent to them; they come back here when done.
 * Otherwise the home shows its pages, one tab each, and the tabs of the screens it opens.
 */
class EconomicHomeActivity : BaseActivity() {

    /** The home's pages with their tab titles. Pages of the other areas join this list. */
    private val pages: List<Pair<Int, Fragment>> by lazy {
        // The list order is the pager order and the tab order: the page at index i is shown by the
        // tab at child index i.
        listOf(
            R.string.page_home_tab_insights to EconomicInsightsFragment(),
            R.string.page_home_tab_link to LinkMineFragment(),
            R.string.page_home_tab_task to TaskSquareListFragment(),
        )
    }

    /** Tabs that open a screen of their own ("mine" entries, messages). */
    private val entries: List<Pair<Int, Class<out Activity>>> = listOf(
        R.string.home_task_message_title to InformationListActivity::class.java,
        R.string.page_home_mine_tab_payment to PaymentAndInvoiceActivity::class.java,
        R.string.page_home_mine_tab_settings to SettingsHomeActivity::class.java,
        R.string.link_earnings_balance_title to BalanceActivity::class.java,
    )

    override fun getLayoutResId() = R.layout.activity_economic_home

    override fun initView() {
        // No cached user means no step is due and the home is shown.
        val userInfo = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)
        val step = when {
            userInfo == null -> null
            // Currency is checked first, so a user missing both a currency and a region goes to
            // the currency screen; only "1" in needPandaRegion sends a user to the region screen.
            userInfo.chargeCurrencySymbol.isNullOrEmpty() -> UserCurrencyActivity::class.java
            userInfo.needPandaRegion == "1" -> UserPandaRegionActivity::class.java
            else -> null
        }
        if (step != null) {
            startActivity(Intent(this, step))
            // Finishing keeps the home out of the back stack, and the return skips the pager setup
            // entirely.
            finish()
            return
        }
        val pager = findViewById<NoSwipeViewPager>(R.id.view_pager)
        pager.setCanSwipe(false)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // getItem hands back the instance held in pages, so each page fragment is created once
            // by the lazy list.
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].second
        }
        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        pages.forEachIndexed { index, page ->
            addTab(tabBar, page.first) {
                pager.currentItem = index
                // Page tabs are added before entry tabs, so child indices 0 until pages.size are
                // exactly the page tabs; entry tabs are never selected.
                for (i in pages.indices) tabBar.getChildAt(i).isSelected = i == index
            }
        }
        entries.forEach { entry -> addTab(tabBar, entry.first) { startActivity(Intent(this, entry.second)) } }
        // Matches the pager's starting page 0.
        tabBar.getChildAt(0).isSelected = true
    }

    private fun addTab(tabBar: LinearLayout, title: Int, onClick: () -> Unit) {
        val tab = layoutInflater.inflate(R.layout.item_home_tab, tabBar, false) as AppCompatTextView
        tab.setText(title)
        tab.setOnClickListener { onClick() }
        tabBar.addView(tab)
    }

    override fun initData() {}

    override fun requestError() {}
}
