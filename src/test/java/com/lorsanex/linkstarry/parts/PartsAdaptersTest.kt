/*
 * Checks ExploreListAdapter and UserCategoryAdapter with data fetched from StandIn.server through
 * PageRequest. show attaches an adapter to a bare RecyclerView and lays it out at a fixed 1080 by
 * 4000 pixels, because view holders exist only after a layout pass. row then reads a bound row and
 * throws if that position was not laid out. After data changes, relayout must run again before
 * rows are read.
 */
package com.lorsanex.linkstarry.parts

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.ExploreListAdapter
import com.lorsanex.linkstarry.adapter.UserCategoryAdapter
import com.lorsanex.linkstarry.model.app.MediaSnippetInfo
import com.lorsanex.linkstarry.model.app.UserCategory
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PartsAdaptersTest {

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val rv = RecyclerView(RuntimeEnvironment.getApplication())
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        relayout(rv)
        return rv
    }

    private fun relayout(rv: RecyclerView) {
        // Runs pending main-looper tasks first so that they are reflected in the layout.
        ShadowLooper.idleMainLooper()
        // EXACTLY specs force the given size, and the height leaves room for every row these tests
        // read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
    }

    private fun row(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun exploreListShowsTheMediaSnippetsOfTheServer() = runBlocking {
        StandIn.server
        val snippets = (PageRequest.mediaSnippet("en-US", 1) as ResultData.Success).data!!
        val adapter = ExploreListAdapter()
        val copied = ArrayList<String>()
        adapter.setListener(object : ExploreListAdapter.ExploreActionListener {
            override fun onCopyText(text: String) { copied.add(text) }
            override fun onSaveImage(item: MediaSnippetInfo) {}
            override fun onShowImage(item: MediaSnippetInfo, view: SimpleDraweeView, index: Int) {}
        })
        adapter.setList(snippets)
        val rv = show(adapter)
        assertEquals(2, adapter.itemCount)
        // newest first: no image, then one image
        val first = row(rv, 0)
        assertEquals("How payouts work.", first.findViewById<TextView>(R.id.tv_content).text.toString())
        // A snippet without images hides the image block.
        assertEquals(View.GONE, first.findViewById<View>(R.id.image_one).visibility)
        val second = row(rv, 1)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.image_one).visibility)
        // With one image, the second slot is INVISIBLE, keeping its space, and the bottom image
        // row is GONE.
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.image_two).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.layout_image_bottom).visibility)
        assertTrue(second.findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
        // Copying hands the row's content text to onCopyText.
        second.findViewById<View>(R.id.layout_copy).performClick()
        assertEquals(listOf("Five ways to grow your link page."), copied)
    }

    @Test
    fun userCategoriesSelectUpToFiveAndAlwaysDeselect() = runBlocking {
        StandIn.server
        val categories = (PageRequest.userCategory() as ResultData.Success).data!!
        val adapter = UserCategoryAdapter()
        val clicked = ArrayList<UserCategory>()
        adapter.setListener(object : UserCategoryAdapter.OnCategoryClickListener {
            override fun onclick(category: UserCategory) { clicked.add(category) }
        })
        adapter.setList(categories)
        val rv = show(adapter)
        assertEquals("Beauty", row(rv, 0).findViewById<TextView>(R.id.name_tv).text.toString())
        // With five already selected, clicking an unselected category does nothing and the
        // listener is not called.
        adapter.setSelectCount(5)
        row(rv, 0).findViewById<View>(R.id.layout_item).performClick()
        assertTrue(clicked.isEmpty() && !categories[0].isSelect)
        // At four, the click selects the category, and relayout rebinds the row so the check mark
        // shows.
        adapter.setSelectCount(4)
        row(rv, 0).findViewById<View>(R.id.layout_item).performClick()
        relayout(rv)
        assertTrue(categories[0].isSelect)
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.iv_select).visibility)
        // Back at five, deselecting still works, and both successful clicks reached the listener.
        adapter.setSelectCount(5)
        row(rv, 0).findViewById<View>(R.id.layout_item).performClick()
        assertTrue(!categories[0].isSelect)
        assertEquals(2, clicked.size)
    }
}
