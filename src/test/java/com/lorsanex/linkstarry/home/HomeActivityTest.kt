/*
 * Checks where EconomicHomeActivity sends a user when it launches. When the cached user's
 * post-sign-in steps are done, it hosts EconomicInsightsFragment under a seven-entry tab bar, and
 * the messages, payments and settings tabs each start their own activity. Otherwise it starts the
 * screen for the step that is due and finishes itself. Each test seeds the shared "userInfo" cache
 * entry before building the activity, because the activity decides during setup().
 */
package com.lorsanex.linkstarry.home

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.ui.chat.InformationListActivity
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.ui.economic.EconomicInsightsFragment
import com.lorsanex.linkstarry.ui.login.UserCurrencyActivity
import com.lorsanex.linkstarry.ui.login.UserPandaRegionActivity
import com.lorsanex.linkstarry.ui.settings.PaymentAndInvoiceActivity
import com.lorsanex.linkstarry.ui.settings.SettingsHomeActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun aSignedInUserLandsOnTheHomeWithInsights_andTabsForMessagesPaymentsAndSettings() {
        signedInWithStepsDone()
        val home = Robolectric.buildActivity(EconomicHomeActivity::class.java).setup().get()
        assertTrue(home.supportFragmentManager.fragments.first() is EconomicInsightsFragment)
        val tabs = home.findViewById<LinearLayout>(R.id.tab_bar)
        // The labels are read in child order, so this also fixes the positions that the tab
        // indices below depend on.
        assertEquals(listOf("Insights", "My page", "Tasks", "Messages", "Payments & invoices", "Settings", "Balance"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertTrue(tabs.getChildAt(0).isSelected)
        // Indices 3, 4 and 5 are the positions of Messages, Payments & invoices and Settings in
        // the list above. nextStartedActivity removes the intent it returns, so each round sees
        // only the start caused by its own click.
        for ((index, screen) in listOf(3 to InformationListActivity::class.java, 4 to PaymentAndInvoiceActivity::class.java, 5 to SettingsHomeActivity::class.java)) {
            tabs.getChildAt(index).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun dueStepsComeFirst_currencyThenRegion() {
        StandIn.signUp()
        // An empty currency symbol makes the currency screen due. Once "$" is set, the region
        // screen comes next instead, so the two rounds show the order of the steps.
        for ((currency, step) in listOf("" to UserCurrencyActivity::class.java, "$" to UserPandaRegionActivity::class.java)) {
            val cached = cachedUser()!!
            cached.chargeCurrencySymbol = currency
            // The edited user is written back under the same key before every launch, because the
            // activity reads this entry during setup() to choose its next screen.
            CacheUtils.getInstance().putObject("userInfo", cached)
            val home = Robolectric.buildActivity(EconomicHomeActivity::class.java).setup().get()
            val next: Intent = shadowOf(home).nextStartedActivity
            assertEquals(step.name, next.component!!.className)
            assertTrue(home.isFinishing)
        }
    }
}
