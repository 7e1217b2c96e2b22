/*
 * Exercises the letter list and the conversation screens against StandIn.server. It opens a
 * conversation from a list row and sends text, leaves a screen while work is in flight, and
 * renders every message kind. It also covers system notices and a reload triggered by a push data
 * message. Each test first builds an inbox through ChatSupport, so the signed-in user and their
 * letters exist before any screen loads. Screens are then driven by clicks and polled with waitFor
 * until the expected row counts appear.
 */
package com.lorsanex.linkstarry.chat

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.LetterListAdapter
import com.google.gson.Gson
import com.lorsanex.linkstarry.model.chat.LetterListInfo
import com.lorsanex.linkstarry.service.MyFirebaseMessagingService
import com.lorsanex.linkstarry.ui.chat.InformationListActivity
import com.lorsanex.linkstarry.ui.chat.LetterChatActivity
import com.lorsanex.linkstarry.ui.chat.SystemNoticeActivity
import com.lorsanex.linkstarry.ui.chat.chatrow.LetterChatRowNotice
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatConversationTest {

    /**
     * Builds and resumes the list screen, waits until the adapter holds exactly size rows, then
     * settles so follow-up refreshes finish before callers touch rows.
     */
    private fun openList(size: Int): Pair<InformationListActivity, LetterListAdapter> {
        val activity = Robolectric.buildActivity(InformationListActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.letterRV).adapter as LetterListAdapter
        StandIn.waitFor { adapter.data.size == size }
        ChatSupport.settle()
        return activity to adapter
    }

    /**
     * The row must already have a laid-out view holder; a position with none gives null, and the
     * !! throws.
     */
    private fun clickRow(activity: InformationListActivity, position: Int) = activity.findViewById<RecyclerView>(R.id.letterRV)
        .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_item).performClick()

    @Test
    fun aLetterOpensFromTheListShowsTheConversationAndSendsAText() {
        val (_, senders) = ChatSupport.inbox(1)
        val (list, _) = openList(1)
        clickRow(list, 0)
        val intent = shadowOf(list).nextStartedActivity
        // The started intent carries the sender's id under targetUser, and the conversation screen
        // is then built from that same intent.
        assertEquals(senders[0].userId, intent.getStringExtra("targetUser"))

        val chat = Robolectric.buildActivity(LetterChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<ListView>(R.id.message_list)
        StandIn.waitFor { messages.adapter.count == 1 }
        assertEquals("Hello 1", rowText(messages, 0))
        chat.findViewById<EditText>(R.id.et_content).setText("Hi back")
        chat.findViewById<View>(R.id.btn_send).performClick()
        StandIn.waitFor { messages.adapter.count == 2 }
        assertEquals("Hi back", rowText(messages, 1))
        // After the send, the input box is expected to be empty.
        assertEquals("", chat.findViewById<EditText>(R.id.et_content).text.toString())

        // A fresh list screen shows the conversation's latest message, which is now the reply just
        // sent.
        val (_, again) = openList(1)
        assertEquals("Hi back", again.data[0].content.content)
    }

    @Test
    fun leavingAConversationStopsItsWork() {
        val (_, senders) = ChatSupport.inbox(1)
        val intent = android.content.Intent().putExtra("targetUser", senders[0].userId)
        val chat = Robolectric.buildActivity(LetterChatActivity::class.java, intent).setup()
        val messages = chat.get().findViewById<ListView>(R.id.message_list)
        StandIn.waitFor { messages.adapter.count == 1 }
        chat.get().findViewById<EditText>(R.id.et_content).setText("Bye")
        chat.get().findViewById<View>(R.id.btn_send).performClick()
        // The screen is paused, stopped and destroyed right after the click; the count still being
        // 1 after settle shows the in-flight send adds no row to the destroyed screen.
        chat.pause().stop().destroy()
        ChatSupport.settle()
        assertEquals(1, messages.adapter.count)
    }

    @Test
    fun aConversationShowsEveryKindOfMessage_andALetterWithNoTargetStillOpensTheChat() {
        val (me, senders) = ChatSupport.inbox(1)
        (1..5).forEach { ChatSupport.post(senders[0], "letter/${me.userId}/send", """{"content":"Kind $it","contentType":"$it"}""") }
        val (list, adapter) = openList(1)
        clickRow(list, 0)
        val chat = Robolectric.buildActivity(LetterChatActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val messages = chat.findViewById<ListView>(R.id.message_list)
        // One Hello plus the five posted kinds gives six rows; rows 1 to 5 must show Kind 1 to
        // Kind 5 in posting order.
        StandIn.waitFor { messages.adapter.count == 6 }
        assertEquals((1..5).map { "Kind $it" }, (1..5).map { rowText(messages, it) })

        // Replaces the list with one letter whose target is null, reusing the real row's dtUpdate;
        // clicking it must still start LetterChatActivity.
        adapter.setList(listOf(Gson().fromJson("""{"type":"1","target":null,"content":{"content":"Hi"},"dtUpdate":"${adapter.data[0].dtUpdate}"}""", LetterListInfo::class.java)))
        ChatSupport.settle()
        clickRow(list, 0)
        assertEquals(LetterChatActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSystemNoticeOpensFromTheListWithNoticeRows() {
        // No senders and two notices give a single list row for the notices, whose type is "0".
        ChatSupport.inbox(0, listOf("Welcome aboard", "Your page is live"))
        val (list, adapter) = openList(1)
        assertEquals("0", adapter.data[0].type)
        clickRow(list, 0)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(SystemNoticeActivity::class.java.name, intent.component!!.className)

        val notice = Robolectric.buildActivity(SystemNoticeActivity::class.java, intent).setup().get()
        val messages = notice.findViewById<ListView>(R.id.message_list)
        StandIn.waitFor { messages.adapter.count == 2 }
        // Notice rows are drawn as LetterChatRowNotice views, and they show System as the sender
        // name.
        assertTrue(messages.adapter.getView(0, null, messages) is LetterChatRowNotice)
        assertEquals("Welcome aboard", rowText(messages, 0, R.id.tv_content))
        assertEquals("System", rowText(messages, 1, R.id.tv_name))
        assertEquals("System", notice.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aPushDataMessageReloadsTheOpenListAndANewTokenIsCached() {
        val (me, senders) = ChatSupport.inbox(1)
        val (_, adapter) = openList(1)
        ChatSupport.send(senders[0], me, "Are you there?")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).get()
        // A data message whose action is "1" must make the service reload the open list, which
        // then shows the letter sent just before.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("action", "1").build())
        StandIn.waitFor { adapter.data[0].content.content == "Are you there?" }

        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", CacheUtils.getInstance().getObject("fcmToken", String::class.java))
        // Drains anything the token handling posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper()
    }
}
