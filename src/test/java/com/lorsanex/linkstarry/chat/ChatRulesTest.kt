/*
 * Covers the rules of the list and conversation screens. These are the notification bar and its
 * seven-day dismissal, the empty inbox view and back button, and paging older messages until none
 * remain. The tests also check that blank text is never sent and that deletes can fail or need no
 * confirm. Notification state is switched through Robolectric's NotificationManager shadow, and
 * the bar's dismissal lives in the cache under notice_per_bar. Each open() builds a fresh screen,
 * which reads both again.
 */
package com.lorsanex.linkstarry.chat

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.LetterListAdapter
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.cache.InformationPerCache
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.chat.InformationListActivity
import com.lorsanex.linkstarry.ui.chat.LetterChatActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatRulesTest {

    private fun open() = Robolectric.buildActivity(InformationListActivity::class.java).setup().get()

    /**
     * Returns the bar's visibility for comparison with View.VISIBLE or View.GONE.
     */
    private fun bar(activity: InformationListActivity) = activity.findViewById<View>(R.id.layout_notify_permission).visibility

    @Test
    fun notificationBarShowsWhileNotificationsAreOffAndAClosedBarStaysHiddenForSevenDays() {
        ChatSupport.inbox(0)
        val cache = CacheUtils.getInstance()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val first = open()
        assertEquals(View.VISIBLE, bar(first))
        first.findViewById<View>(R.id.notify_close).performClick()
        assertEquals(View.GONE, bar(first))
        val closed = cache.getObject("notice_per_bar", InformationPerCache::class.java)!!
        // The stored close time must be within a minute of now, which shows that closing records
        // the current time.
        assertTrue(Math.abs(System.currentTimeMillis() - closed.time) < 60_000)
        assertEquals(View.GONE, bar(open()))

        // Backdates the close by eight days, 8 × 24 × 3600 × 1000 = 691,200,000 ms, past the
        // seven-day window, so the bar shows again.
        cache.putObject("notice_per_bar", InformationPerCache(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L))
        assertEquals(View.VISIBLE, bar(open()))
        notifications.setNotificationsEnabled(true)
        assertEquals(View.GONE, bar(open()))
        // Once notifications are enabled, the bar hides and the stored close entry is removed.
        assertNull(cache.getObject("notice_per_bar", InformationPerCache::class.java))
        ChatSupport.settle()
    }

    @Test
    fun anEmptyInboxShowsTheEmptyViewAndTheBoundTitleBarGoesBack() {
        ChatSupport.inbox(0)
        val activity = open()
        val adapter = activity.findViewById<RecyclerView>(R.id.letterRV).adapter as LetterListAdapter
        StandIn.waitFor { adapter.hasEmptyView() }
        ChatSupport.settle()
        assertEquals(activity.getString(R.string.home_task_message_list_empty_text),
            adapter.emptyLayout!!.findViewById<TextView>(R.id.text_tv).text.toString())
        // An empty inbox also turns load-more off, so no further page is requested.
        assertFalse(adapter.loadMoreModule.isEnableLoadMore)
        assertEquals(activity.getString(R.string.home_task_message_title), activity.findViewById<TextView>(R.id.tv_title).text.toString())
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aConversationLoadsOlderPagesUntilNoneRemainAndSendsNoEmptyText() {
        val (me, senders) = ChatSupport.inbox(1)
        // One Hello plus 24 More messages make 25; the first page shows the newest 20, More 5
        // through More 24.
        repeat(24) { ChatSupport.send(senders[0], me, "More ${it + 1}") }
        val intent = Intent().putExtra("targetUser", senders[0].userId).putExtra("nickname", "Friend")
        val chat = Robolectric.buildActivity(LetterChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<ListView>(R.id.message_list)
        StandIn.waitFor { messages.adapter.count == 20 }
        assertEquals("More 5", rowText(messages, 0))
        assertEquals("More 24", rowText(messages, 19))

        // a pull-down runs the refresh listener the screen set
        val refresh = chat.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // The listener is read from the mRefreshListener field by reflection and then called, just
        // as a pull-down would.
        val pull = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
        (pull.get(refresh) as OnRefreshListener).onRefresh(refresh)
        StandIn.waitFor { messages.adapter.count == 25 }
        // The second page holds the remaining five messages, so Hello 1 is now at row 0 and More
        // 24 stays last at row 24.
        assertEquals("Hello 1", rowText(messages, 0))
        assertEquals("More 24", rowText(messages, 24))
        // autoRefresh must return false, so no new refresh starts once every page is loaded.
        assertFalse(refresh.autoRefresh())

        // Whitespace-only text must send nothing and show no toast, leaving the count at 25.
        chat.findViewById<EditText>(R.id.et_content).setText("   ")
        chat.findViewById<View>(R.id.btn_send).performClick()
        ChatSupport.settle()
        assertEquals(25, messages.adapter.count)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aFailedDeleteKeepsTheRowAndANoticeAsksNoConfirmation() {
        val (_, senders) = ChatSupport.inbox(1, listOf("Notice"))
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.letterRV)
        val adapter = list.adapter as LetterListAdapter
        StandIn.waitFor { adapter.data.size == 2 }
        ChatSupport.settle()
        // Deletes the conversation on the server first, so the later delete from the screen fails
        // and its message is toasted.
        runBlocking { PageRequest.deleteMessage(senders[0].userId!!) }
        fun deleteFromSheet(position: Int) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_item).performLongClick()
            findText(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.bottom_selector_text_content_delete))!!
                .performClick()
        }
        // The test does not assume the order of the two rows: type "1" marks the letter, and 1 -
        // letter is the other row.
        val letter = adapter.data.indexOfFirst { it.type == "1" }
        deleteFromSheet(letter)
        (ShadowDialog.getLatestDialog() as MainAlertDialog).findViewById<View>(R.id.positive_button).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such conversation: ${senders[0].userId}", ShadowToast.getTextOfLatestToast())
        // The failed delete leaves both rows in place.
        assertEquals(2, adapter.data.size)

        val confirm = ShadowDialog.getLatestDialog()
        deleteFromSheet(1 - letter)
        // Deleting the notice must not show a new MainAlertDialog; the latest dialog may only be
        // the earlier confirm.
        assertFalse(ShadowDialog.getLatestDialog() is MainAlertDialog && ShadowDialog.getLatestDialog() !== confirm)
        assertEquals(2, adapter.data.size)
    }
}
