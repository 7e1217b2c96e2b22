/*
 * Checks the campaign square, the home screen's third tab, for a signed-in user whose steps are
 * done. square() builds the home, opens that tab and waits until the fragment shows three
 * campaigns and four filter tags; every test starts from that state. The tests act through the
 * fragment's adapter data, its filter and sort views and its page counter. Filter and sort tags
 * narrow or reorder the rows. Tapping a row applies for its campaign, which then appears in the
 * order list. A long country name is cut to fit its line. An empty next page keeps the rows, while
 * a filter with no campaigns empties them.
 */
package com.lorsanex.linkstarry.task

import android.widget.TextView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.home.signedInWithStepsDone
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.model.task.CampaignInfo
import com.lorsanex.linkstarry.model.task.CampaignExpand
import com.lorsanex.linkstarry.ui.task.TaskOrderDetailActivity
import com.lorsanex.linkstarry.ui.task.TaskSquareListFragment
import com.lorsanex.linkstarry.ui.task.adapter
import com.lorsanex.linkstarry.ui.task.loadCampaignList
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class TaskSquareTest {

    @Before
    fun signIn() {
        signedInWithStepsDone()
    }

    /** The home's third tab. */
    private fun square(): TaskSquareListFragment {
        val home = Robolectric.buildActivity(EconomicHomeActivity::class.java).setup().get()
        home.findViewById<LinearLayout>(R.id.tab_bar).getChildAt(2).performClick()
        // The tab click commits the fragment through the FragmentManager on the main looper.
        // Idling runs that posted work so the fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<TaskSquareListFragment>().single()
        // Three campaigns and four filter tags are the unfiltered state that the tests below index
        // into. single() fails if the tab added no square fragment, or more than one.
        StandIn.waitFor { fragment.adapter.data.size == 3 && filters(fragment).adapter!!.itemCount == 4 }
        return fragment
    }

    private fun filters(fragment: TaskSquareListFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.filter_rv)

    /**
     * Despite its name, this gives the campaigns' ids in order, so a result compares against a
     * list such as listOf("c1", "c2", "c3").
     */
    private fun names(list: List<CampaignInfo>) = list.map { it.id }

    @Test
    fun categoryAndSortTagsFilterTheSquare_aRowShowsTheDetailAndApplies_andMyOrdersListIt() {
        val fragment = square()
        // category tag "Gaming" (id 2), then tap it again to drop the filter
        val gaming = filters(fragment).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_tag)
        gaming.performClick()
        StandIn.waitFor { names(fragment.adapter.data) == listOf("c3") }
        gaming.performClick()
        // Getting all three rows back shows that the second tap cleared the category filter rather
        // than keeping it.
        StandIn.waitFor { fragment.adapter.data.size == 3 }
        // sort tag "Lowest price" (sort 3): 5.00 before 12.50 before 800
        val sort = fragment.requireView().findViewById<FlowTagLayout>(R.id.sort_flow)
        // Child 2 of the sort flow is its third tag.
        sort.getChildAt(2).performClick()
        StandIn.waitFor { names(fragment.adapter.data) == listOf("c1", "c2", "c3") }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.task_rv)
        // After the sort, position 0 is c1, so this tap applies for c1, the campaign checked
        // below.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layout_item).performClick()
        // The dialog appears only after the tap's work is done, hence the wait. Its message opens
        // with the campaign's invitation text.
        StandIn.waitFor { ShadowDialog.getLatestDialog() is MainAlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as MainAlertDialog
        assert(dialog.message.startsWith("Invite friends to Coral Wallet"))
        // Confirming applies for the campaign. Both the toast and the raised applyCount of c1 show
        // that the application went through.
        dialog.positiveButton.performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "You applied for the campaign" }
        StandIn.waitFor { fragment.adapter.data.first { it.id == "c1" }.applyCount >= 1 }

        // The order list, opened afterwards, must hold c1 alone, the one campaign applied for, and
        // the bottom layout of its row must be hidden.
        val orders = Robolectric.buildActivity(TaskOrderDetailActivity::class.java).setup().get()
        StandIn.waitFor { names(orders.adapter.data) == listOf("c1") }
        assertEquals(android.view.View.GONE, orders.findViewById<RecyclerView>(R.id.order_rv)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layout_bottom).visibility)
    }

    /**
     * Runs in native graphics mode so that text widths are really measured. The cut checked below
     * depends on the name not fitting its line.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFirstCountryTooLongForItsLineIsCutAndTheRestCounted() {
        val fragment = square()
        val long = "The United Kingdom of Great Britain and Northern Ireland and its Overseas Territories"
        // setList replaces the loaded rows with one campaign that has two countries. The first
        // country is too wide for the row, and "France" is counted rather than shown.
        fragment.adapter.setList(listOf(CampaignInfo(id = "c9", name = "Wide", amount = "1", currency = "USD",
            supportCountry = listOf(CampaignExpand(long), CampaignExpand("France")))))
        // Idling lets the RecyclerView lay out and bind the new row, so position 0 has a view
        // holder.
        ShadowLooper.idleMainLooper()
        val country = fragment.requireView().findViewById<RecyclerView>(R.id.task_rv)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.country_tv)
        val shown = country.text.toString()
        // With two countries the suffix is " +1 more", because 2 countries minus the 1 shown
        // leaves 1. The text before the suffix must be an unchanged start of the long name, so the
        // cut adds no ellipsis character. The shown text becomes the failure message.
        assert(shown.endsWith(" +1 more") && long.startsWith(shown.removeSuffix(" +1 more"))) { shown }
    }

    @Test
    fun anEmptyNextPageKeepsTheRows_andAFilterWithNoCampaignsClearsThemForTheEmptyView() {
        val fragment = square()
        // Loads the next page, as the page moving to 2 shows. runBlocking completes the load
        // before the checks. The counter advances even though that page brought nothing, and the
        // three rows are kept rather than replaced.
        runBlocking { fragment.loadCampaignList(false) }
        assertEquals(2, fragment.page)
        assertEquals(3, fragment.adapter.data.size)
        // "Travel" has no campaigns
        filters(fragment).findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tv_tag).performClick()
        // The filter change reloads from page 1, so page drops back from 2. With no campaigns the
        // adapter is emptied and its empty view is attached; a non-null parent means the empty
        // view is in the view tree.
        StandIn.waitFor { fragment.adapter.data.isEmpty() && fragment.emptyView.parent != null }
        assertEquals(1, fragment.page)
    }
}
