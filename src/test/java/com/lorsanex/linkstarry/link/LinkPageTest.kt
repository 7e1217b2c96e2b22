/*
 * Tests LinkMineFragment, the user's own page of links, both hosted alone and under
 * EconomicHomeActivity's second tab. The page code and links are set through raw(user, ...) before
 * the page opens. The list, drag reordering through LinksListTouchHelperCallback, row and add
 * navigation, avatar upload and sharing are then checked against the server's stored state and the
 * started intents.
 */
package com.lorsanex.linkstarry.link

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.CreatorLinkListAdapter
import com.lorsanex.linkstarry.home.signedInWithStepsDone
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.ui.link.LinkAddActivity
import com.lorsanex.linkstarry.ui.link.LinkEditActivity
import com.lorsanex.linkstarry.ui.link.LinkMineFragment
import com.lorsanex.linkstarry.ui.link.LinkTemplateAddActivity
import com.lorsanex.linkstarry.view.LinksListTouchHelperCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkPageTest {

    private fun addLink(user: com.lorsanex.linkstarry.model.app.UserInfo, title: String, templateId: String = "0") =
        raw(user, "link/create", mapOf("url" to "https://$title.example", "title" to title, "status" to "1", "templateId" to templateId))

    @Test
    fun myPageShowsItsLinks_andADragSavesTheNewOrder() {
        val user = StandIn.signUp()
        // Setting the "code" key gives the page the code shown in code_tv, and appending the
        // userId keeps it unique per user.
        raw(user, "user/info/update", mapOf("list" to listOf(mapOf("key" to "code", "value" to "mypage${user.userId}"))))
        addLink(user, "first"); addLink(user, "second")
        val page = host(LinkMineFragment())
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerview_links)
        // Both the adapter count and the laid-out children are awaited, because the drag below
        // needs view holders for rows 0 and 1.
        StandIn.waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals("mypage${user.userId}", page.requireView().findViewById<TextView>(R.id.code_tv).text.toString())
        val drag = LinksListTouchHelperCallback(list.adapter as CreatorLinkListAdapter)
        val first = list.findViewHolderForAdapterPosition(0)!!
        // onMove moves row 0 onto row 1, and the new order is expected on the server only after
        // clearView ends the drag.
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1)!!)
        drag.clearView(list, first)
        StandIn.waitFor { links(user).getJSONObject(0).getString("title") == "second" }
        assertEquals("first", links(user).getJSONObject(1).getString("title"))
    }

    @Test
    fun theHomeShowsMyPageUnderItsTab() {
        val user = signedInWithStepsDone()
        raw(user, "user/info/update", mapOf("list" to listOf(mapOf("key" to "code", "value" to "home${user.userId}"))))
        val home = Robolectric.buildActivity(EconomicHomeActivity::class.java).setup().get()
        // Child 1 of the tab bar is the "My page" tab.
        home.findViewById<LinearLayout>(R.id.tab_bar).getChildAt(1).performClick()
        val page = home.supportFragmentManager.fragments.filterIsInstance<LinkMineFragment>().single()
        StandIn.waitFor { page.requireView().findViewById<TextView>(R.id.code_tv).text.toString() == "home${user.userId}" }
    }

    @Test
    fun aLinkOpensItsEditor_addOpensTheAddScreen() {
        val user = StandIn.signUp()
        // The link with templateId "11" is expected to open the template screen instead of the
        // plain editor.
        addLink(user, "plain"); addLink(user, "video", "11")
        val page = host(LinkMineFragment())
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerview_links)
        StandIn.waitFor { list.childCount == 2 }
        // The application shadow records starts from any context, so it does not matter whether
        // the fragment or its host starts the activity.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for ((row, screen) in listOf(0 to LinkEditActivity::class.java, 1 to LinkTemplateAddActivity::class.java)) {
            list.getChildAt(row).performClick()
            assertEquals(screen.name, app.nextStartedActivity.component!!.className)
        }
        page.requireView().findViewById<AppCompatTextView>(R.id.add_link).performClick()
        assertEquals(LinkAddActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun thePickedAvatarIsUploadedAndSet_andThePageIsSharedThroughTheShareSheet() {
        val user = StandIn.signUp()
        raw(user, "user/info/update", mapOf("list" to listOf(mapOf("key" to "code", "value" to "share${user.userId}"))))
        val page = host(LinkMineFragment())
        StandIn.waitFor { page.requireView().findViewById<TextView>(R.id.code_tv).text.isNotEmpty() }
        pickPicture { page.requireView().findViewById<android.view.View>(R.id.avatar_iv).performClick() }
        // The upload and the profile update are asynchronous, so the server is polled until
        // iconUrl is set.
        StandIn.waitFor { raw(user, "user/info").getJSONObject("data").getString("iconUrl") != null }
        assertTrue(raw(user, "user/info").getJSONObject("data").getString("iconUrl").contains("file/"))

        page.requireView().findViewById<android.view.View>(R.id.share_iv).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var shared: Intent? = null
        // Each poll consumes one started intent, and the loop stops once the chooser of the share
        // sheet appears.
        StandIn.waitFor { shared = app.nextStartedActivity; shared?.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the send intent, whose text is expected to end with p/ followed by the
        // page code.
        val send = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("p/share${user.userId}"))
    }
}
