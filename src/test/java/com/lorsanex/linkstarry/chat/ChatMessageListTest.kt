/*
 * Checks paging and deletion on the letter list. With 21 senders, the first page holds 20 letters
 * newest first, and loadMoreToLoading fetches the last one. A long press opens a sheet whose
 * delete entry leads to a MainAlertDialog, and confirming it removes the row. The test then shows
 * that same dialog again and checks that it comes back fully opaque, visible and clickable.
 */
package com.lorsanex.linkstarry.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.LetterListAdapter
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.ui.chat.InformationListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatMessageListTest {

    @Test
    fun listPagesByTwentyLoadsMoreAndDeletesALetterByLongPress() {
        ChatSupport.inbox(21)
        val activity = Robolectric.buildActivity(InformationListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.letterRV)
        val adapter = list.adapter as LetterListAdapter
        StandIn.waitFor { adapter.data.size == 20 }
        ChatSupport.settle()
        // Senders write in order 1 to 21, so newest first puts Hello 21 at index 0 and Hello 2 at
        // index 19, leaving Hello 1 for the next page.
        assertEquals("Hello 21", adapter.data[0].content.content)
        assertEquals("Hello 2", adapter.data[19].content.content)

        adapter.loadMoreModule.loadMoreToLoading()
        StandIn.waitFor { adapter.data.size == 21 }
        assertEquals("Hello 1", adapter.data[20].content.content)

        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_item).performLongClick()
        val sheet = ShadowDialog.getLatestDialog()
        findText(sheet.window!!.decorView, activity.getString(R.string.bottom_selector_text_content_delete))!!.performClick()
        // Choosing delete must close the sheet before the confirm dialog becomes the latest
        // dialog.
        assertFalse(sheet.isShowing)
        val confirm = ShadowDialog.getLatestDialog() as MainAlertDialog
        confirm.findViewById<View>(R.id.positive_button).performClick()
        StandIn.waitFor { adapter.data.size == 20 }
        assertTrue(adapter.data.none { it.content.content == "Hello 21" })
        // the same confirm shown again is seen and can be confirmed again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The one-second idle lets the dismissal finish, so isShowing is false before show() is
        // called again.
        assertFalse(confirm.isShowing)
        confirm.show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The alpha must be exactly 1; the zero tolerance admits no partly faded window.
        assertEquals(1f, confirm.window!!.attributes.alpha, 0f)
        assertEquals(View.VISIBLE, confirm.contentView.visibility)
        assertTrue(confirm.positiveButton.isClickable)
    }
}
