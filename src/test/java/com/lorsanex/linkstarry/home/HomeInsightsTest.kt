/*
 * Drives EconomicInsightsFragment, hosted in a bare AppCompatActivity, against the StandIn server.
 * Earnings are seeded with a direct HTTP call, and the totals, detail list and line chart are read
 * back after the fragment's asynchronous loads, polled through StandIn.waitFor. A helper opens the
 * Material date range picker, selects UTC-midnight days through its private dateSelector and
 * confirms, which makes the fragment reload all three views. The tests cover the default range, a
 * range without earnings, a one-day range, a time zone west of UTC and a reload that fails.
 */
package com.lorsanex.linkstarry.home

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.InsightsDetailAdapter
import com.lorsanex.linkstarry.ui.economic.EconomicInsightsFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeInsightsTest {

    /** Earnings for the signed-in user, through the stand-in's merchant-side call. */
    private fun charge(userId: String, type: String, source: String) {
        // The JSON is assembled by string template with a fixed amount of "5", and the three
        // arguments go in verbatim.
        val body = """{"userId":"$userId","type":"$type","source":"$source","amount":"5"}"""
        // The call runs synchronously on the test thread and its response is closed at once, since
        // only its effect on the server matters.
        OkHttpClient().newCall(Request.Builder().url(StandIn.server.url() + "standin/charge")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    private fun open(): Pair<AppCompatActivity, EconomicInsightsFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = EconomicInsightsFragment()
        // commitNow attaches the fragment synchronously, so requireView() works as soon as open()
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun View.text(id: Int) = findViewById<AppCompatTextView>(id).text.toString()
    /**
     * Reads the first data set's y values as whole numbers. The cast throws while the chart has no
     * data, which is why callers first wait for data != null.
     */
    private fun View.chartCounts() = (findViewById<LineChart>(R.id.chart_views).data as LineData).dataSets[0].entries.map { it.y.toInt() }
    private fun View.detail() = findViewById<RecyclerView>(R.id.recyclerview_detail).adapter as InsightsDetailAdapter

    /** Picks [daysAgoStart, daysAgoEnd] in the date range picker and confirms it. */
    private fun pickRange(activity: AppCompatActivity, view: View, daysAgoStart: Int, daysAgoEnd: Int): List<Long> {
        view.findViewById<View>(R.id.layout_date_pick).performClick()
        // Advancing the main looper lets the picker dialog fragment be added before it is looked
        // up below.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        // The private dateSelector field is reached by reflection so that days can be selected
        // directly instead of tapping calendar cells.
        val field = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }
        val selector = field.get(picker) as DateSelector<*>
        val picked = listOf(daysAgoStart, daysAgoEnd).map { daysAgo ->
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                add(Calendar.DAY_OF_MONTH, -daysAgo)
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }
        // The first select sets the range start and the second sets its end. Passing the same day
        // twice, as the one-day test does, gives a range that starts and ends on that day.
        picked.forEach { selector.select(it) }
        picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // The picked millis are returned so that callers can compare them with the labels and the
        // picker's later preselection.
        return picked
    }

    @Test
    fun insightsShowTheLast30Days_andAnotherRangeWithoutEarningsShowsZerosAndTheDashRow() {
        val user = StandIn.signUp()
        charge(user.userId!!, "1", "1")
        charge(user.userId!!, "1", "1")
        charge(user.userId!!, "2", "4")
        val (activity, fragment) = open()
        val view = fragment.requireView()
        // The three conditions are awaited together because the totals, the list and the chart
        // arrive from separate loads in no fixed order.
        StandIn.waitFor { view.text(R.id.insights_order_count) == "2" && view.detail().data.isNotEmpty() && view.findViewById<LineChart>(R.id.chart_views).data != null }
        // The test expects the two charges of type "1" to count as orders (2) and the one of type
        // "2" as a register (1). The detail rows carry the sources 1 and 4.
        assertEquals("1", view.text(R.id.insights_register_count))
        assertEquals("0", view.text(R.id.insights_kyc_count))
        assertEquals(setOf(1, 4), view.detail().data.map { it.type }.toSet())
        assertEquals(true, view.detail().hasHeaderLayout())
        // The default chart kind sums to the two order charges. After the register tab is tapped,
        // the sum drops to the single register charge.
        assertEquals(2, view.chartCounts().sum())
        assertEquals(View.GONE, view.findViewById<View>(R.id.layout_empty).visibility)

        // the register tab reloads the chart with that kind
        view.findViewById<View>(R.id.tab_register).performClick()
        StandIn.waitFor { view.chartCounts().sum() == 1 }

        // The range from 60 to 50 days ago holds none of the charges just made. The totals
        // therefore read 0, and the list holds only the placeholder row of type -1.
        pickRange(activity, view, 60, 50)
        StandIn.waitFor { view.text(R.id.insights_order_count) == "0" && view.detail().data.map { it.type } == listOf(-1) }
        assertEquals("0", view.text(R.id.insights_register_count))
        // 60 through 50 days ago inclusive is 11 days, so there is one point per day and every
        // point is 0.
        StandIn.waitFor { view.chartCounts().size == 11 }
        assertEquals(setOf(0), view.chartCounts().toSet())
    }

    @Test
    fun aOneDayRangeGetsZeroPointsAtItsStartAndEnd() {
        val user = StandIn.signUp()
        charge(user.userId!!, "1", "1")
        val (activity, fragment) = open()
        val view = fragment.requireView()
        StandIn.waitFor { view.findViewById<LineChart>(R.id.chart_views).data != null }
        pickRange(activity, view, 0, 0)
        // A one-day range gets a zero point before and after the day, so the single charge yields
        // [0, 1, 0].
        StandIn.waitFor { view.chartCounts().size == 3 }
        assertEquals(listOf(0, 1, 0), view.chartCounts())
    }

    @Test
    fun westOfUtcThePickedDaysAreShownQueriedAndPreselected() {
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so a UTC-midnight pick falls on the previous local day there.
        // The old default is restored in finally so that later tests in the same JVM are
        // unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            StandIn.signUp()
            val (activity, fragment) = open()
            val view = fragment.requireView()
            StandIn.waitFor { view.findViewById<LineChart>(R.id.chart_views).data != null }
            val picked = pickRange(activity, view, 60, 50)
            // The expected labels are formatted in UTC, so the screen must show the picked days
            // and not the local days before them.
            val utc = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
            StandIn.waitFor { view.chartCounts().size == 11 }
            assertEquals(utc.format(picked[0]), view.text(R.id.day_start))
            assertEquals(utc.format(picked[1]), view.text(R.id.day_end))

            view.findViewById<View>(R.id.layout_date_pick).performClick()
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            val again = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
            // Reopening the picker must preselect exactly the UTC millis that were confirmed, with
            // no shift from the local zone.
            assertEquals(picked[0] to picked[1], (again.selection as androidx.core.util.Pair<*, *>).let { it.first to it.second })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aFailedReloadIsToldToTheUser() {
        val user = StandIn.signUp()
        val (activity, fragment) = open()
        val view = fragment.requireView()
        StandIn.waitFor { view.findViewById<LineChart>(R.id.chart_views).data != null }
        // the session ends on the server, so the totals, the list and the chart of a new range all fail
        OkHttpClient().newCall(Request.Builder().url(StandIn.server.url() + "user/logout").header("userId", user.userId!!)
            .header("token", user.token!!).post("{}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        pickRange(activity, view, 60, 50)
        // Exactly three toasts are awaited, one per failed load, and only the text of the last one
        // is checked.
        StandIn.waitFor { ShadowToast.shownToastCount() == 3 }
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast())
    }
}
