/*
 * Checks the theme screen and the insights fragments against the server. Theme changes are
 * verified by reading user/info through raw. Traffic counts come from visitor requests to the
 * public page paths, and earnings from charges made through standin/charge. Each fragment is
 * hosted with host, and the tests poll with StandIn.waitFor because loading is asynchronous. The
 * paging test calls loadTransactions directly and swaps the cached userInfo so that one request
 * fails.
 */
package com.lorsanex.linkstarry.link

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.CombinedChart
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.ui.link.LinksInsightsEarnings2Fragment
import com.lorsanex.linkstarry.ui.link.LinksInsightsTrafficFragment
import com.lorsanex.linkstarry.ui.link.LinksThemeFragment
import com.lorsanex.linkstarry.ui.link.loadTransactions
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LinkThemeInsightsTest {

    /**
     * This queries the server on every call, so waitFor loops that use it see fresh values.
     */
    private fun user(u: UserInfo) = raw(u, "user/info").getJSONObject("data")

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun aLibraryPictureThenASuggestedThemeBecomesThePageTheme() {
        val u = StandIn.signUp()
        val page = host(LinksThemeFragment())
        page.requireView().findViewById<View>(R.id.change_theme).performClick()
        // pickPicture resets the picker's click guard, then taps the library choice in the dialog
        // that change_theme opened.
        pickPicture { dialogView(R.id.choose_library).performClick() }
        StandIn.waitFor { user(u).getString("themeImage") != null }
        assertTrue(user(u).getString("themeImage").contains("file/"))
        assertEquals("0", user(u).getString("theme"))

        page.requireView().findViewById<View>(R.id.change_theme).performClick()
        dialogView(R.id.choose_suggest).performClick()
        // The suggestion list arrives in a new dialog after a load, so the test waits for the
        // latest dialog to hold it before casting.
        StandIn.waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.recyclerview_theme_group) != null }
        val groups = dialogView(R.id.recyclerview_theme_group) as RecyclerView
        StandIn.waitFor { groups.childCount == 2 }
        (groups.getChildAt(1).findViewById<RecyclerView>(R.id.recyclerview_theme)).getChildAt(0).performClick()
        StandIn.waitFor { user(u).getString("theme") == "3" }
        // the suggested theme's own image replaces the picture
        assertEquals("", user(u).getString("themeImage"))
    }

    @Test
    fun trafficCountsViewsAndClicksOfThePeriod_zeroWithoutVisits() {
        val u = StandIn.signUp()
        // A per-user code keeps page visits from other tests out of this user's counts.
        val code = "traffic${u.userId}"
        // user/info/update takes a list of key/value pairs; here it sets only the page code.
        raw(u, "user/info/update", mapOf("list" to listOf(mapOf("key" to "code", "value" to code))))
        val page = host(LinksInsightsTrafficFragment())
        val views = page.requireView().findViewById<TextView>(R.id.views_count)
        StandIn.waitFor { views.text.isNotEmpty() }
        // With no visits the count shows "0" rather than staying empty.
        assertEquals("0", views.text.toString())

        val linkId = raw(u, "link/create", mapOf("url" to "https://a.example", "title" to "A", "status" to "1")).getString("data")
        // These are two page views and one link click by a visitor, so views become 2, clicks 1,
        // and the click rate 1 / 2 = 50.0%.
        raw(null, "p/$code"); raw(null, "p/$code"); raw(null, "p/$code/$linkId")
        // Switching tabs reloads the counts, so visits made after the first load appear.
        page.requireView().findViewById<View>(R.id.day_30_tab).performClick()
        StandIn.waitFor { views.text.toString() == "2" }
        assertEquals("1", page.requireView().findViewById<TextView>(R.id.clicks_count).text.toString())
        assertEquals("50.0%", page.requireView().findViewById<TextView>(R.id.ctr_count).text.toString())

        // all time for a user who joined today is a single day, whose axis still spans 0..1
        page.requireView().findViewById<View>(R.id.day_all_tab).performClick()
        val chart = page.requireView().findViewById<CombinedChart>(R.id.chart_views)
        StandIn.waitFor { chart.data.lineData.dataSets[0].entries.size == 1 }
        for (id in listOf(R.id.chart_views, R.id.chart_click)) {
            // The result is unused; the call only has to return without throwing at position 1 on
            // both charts.
            page.requireView().findViewById<CombinedChart>(id).xAxis.valueFormatter.getFormattedValue(1f)
        }
    }

    @Test
    fun earningsListTheTransactionsAndCountThePaidTotalUp_emptyWithoutThem() {
        // signUp runs inside also, before host, so the fragment loads for a user with no charges.
        val fresh = host(LinksInsightsEarnings2Fragment().also { StandIn.signUp() })
        StandIn.waitFor { fresh.transactionAdapter.hasEmptyView() }
        assertEquals(0, fresh.transactionAdapter.data.size)

        val u = StandIn.signUp()
        raw(u, "standin/charge", mapOf("type" to "1", "amount" to "12.50"))
        // Both charges are listed, but the total reaches only 12.50, so this second charge is left
        // out of it.
        raw(u, "standin/charge", mapOf("type" to "2", "amount" to "3.00", "status" to "2"))
        val page = host(LinksInsightsEarnings2Fragment())
        StandIn.waitFor { page.transactionAdapter.data.size == 2 }
        val amount = page.requireView().findViewById<TextView>(R.id.amount_tv)
        // the total counts up frame by frame: the clock moves on while the request runs
        StandIn.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); amount.text.toString() == "12.50" }
    }

    @Test
    fun loadMoreAddsTheNextPage_andRefreshStartsAgainFromTheFirst() {
        val u = StandIn.signUp()
        // 23 charges fill a first page of 20 and leave 3 for the second.
        repeat(23) { raw(u, "standin/charge", mapOf("type" to "1", "amount" to "1.00")) }
        val page = host(LinksInsightsEarnings2Fragment())
        StandIn.waitFor { page.transactionAdapter.data.size == 20 }
        // a load-more the server refuses (the session expired) leaves the next page to the retry
        CacheUtils.getInstance().putObject("userInfo", u.copy(token = "expired"))
        // false asks for the next page rather than a refresh.
        page.launchOnUI { page.loadTransactions(false) }
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Please sign in again" }
        CacheUtils.getInstance().putObject("userInfo", u)
        page.launchOnUI { page.loadTransactions(false) }
        StandIn.waitFor { page.transactionAdapter.data.size == 23 }
        // The failed load did not advance the page, so only the retry moved it to 2.
        assertEquals(2, page.page)
        // true refreshes: the page resets to 1 and the data is replaced by the first 20 rows.
        page.launchOnUI { page.loadTransactions(true) }
        StandIn.waitFor { page.page == 1 && page.transactionAdapter.data.size == 20 }
    }
}
