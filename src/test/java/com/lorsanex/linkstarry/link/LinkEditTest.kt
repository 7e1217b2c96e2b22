/*
 * Tests LinkEditActivity for creating, editing and deleting links against the StandIn server,
 * reading the stored links back through links(user). A screen opened without extras creates a new
 * link, while a LinkShowInfo under "link", built by editing() from a stored link, makes it edit
 * that link instead. Validation messages appear in error_text, and a server refusal keeps the
 * screen open with the error shown.
 */
package com.lorsanex.linkstarry.link

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.ui.link.LinkEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinkEditTest {

    private fun LinkEditActivity.fill(url: String, title: String) {
        findViewById<EditText>(R.id.et_url).setText(url)
        findViewById<EditText>(R.id.et_title).setText(title)
    }

    /**
     * Copies a stored link's id, url, title, status and thumbnail into the extra the editor reads,
     * so the edit starts from the server's current values.
     */
    private fun editing(link: com.alibaba.fastjson.JSONObject) = Intent().putExtra("link",
        LinkShowInfo(link.getString("linkId"), link.getString("url"), link.getString("title"), link.getString("status"), link.getString("thumbnail"), "0"))

    @Test
    fun aNewPlainLinkIsSavedHiddenWithItsPickedThumbnail() {
        val user = StandIn.signUp()
        val screen = open(LinkEditActivity::class.java)
        screen.fill("https://shop.example", "My shop")
        // With the switch off, the link is expected to be saved with status "0".
        screen.findViewById<SwitchCompat>(R.id.switch_open).isChecked = false
        pickPicture { screen.findViewById<View>(R.id.thumb_iv).performClick() }
        // Saving before the upload returns a file id would send no thumbnail, so the test waits
        // for thumbFileId first.
        StandIn.waitFor { screen.thumbFileId != null }
        screen.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { screen.isFinishing }
        val link = links(user).getJSONObject(0)
        assertEquals("https://shop.example", link.getString("url"))
        assertEquals("0", link.getString("status"))
        assertTrue(link.getString("thumbnail").contains("file/"))
    }

    @Test
    fun anEditChangesTheTitleAndRemovingTheThumbnailClearsIt_deleteAsksFirst() {
        val user = StandIn.signUp()
        raw(user, "link/create", mapOf("url" to "https://a.example", "title" to "A", "status" to "1", "thumbnail" to "thumb-a"))
        var screen = open(LinkEditActivity::class.java, editing(links(user).getJSONObject(0)))
        screen.findViewById<EditText>(R.id.et_title).setText("B")
        screen.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { screen.isFinishing }
        assertEquals("B", links(user).getJSONObject(0).getString("title"))
        // Changing only the title leaves the stored thumbnail as it was.
        assertEquals("thumb-a", links(user).getJSONObject(0).getString("thumbnail"))

        screen = open(LinkEditActivity::class.java, editing(links(user).getJSONObject(0)))
        screen.findViewById<View>(R.id.thumb_delete).performClick()
        screen.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { screen.isFinishing }
        // fastjson's getString gives null for a missing or null value, so this shows that the
        // thumbnail was cleared.
        assertEquals(null, links(user).getJSONObject(0).getString("thumbnail"))

        screen = open(LinkEditActivity::class.java, editing(links(user).getJSONObject(0)))
        screen.findViewById<View>(R.id.delete).performClick()
        // The link still exists until the dialog is confirmed, which shows that delete asks first.
        assertEquals(1, links(user).size)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        StandIn.waitFor { screen.isFinishing }
        assertEquals(0, links(user).size)
    }

    @Test
    fun anEmptyUrlOrTitleIsRefusedWithItsMessage_andAServerRefusalIsShown() {
        val user = StandIn.signUp()
        val screen = open(LinkEditActivity::class.java)
        val error = screen.findViewById<TextView>(R.id.error_text)
        // The second row's title is a single space, so a blank title counts as empty just like a
        // missing url.
        for ((url, title, message) in listOf(Triple("", "T", R.string.link_edit_url_empty), Triple("https://x.example", " ", R.string.link_edit_title_empty))) {
            screen.fill(url, title)
            screen.findViewById<View>(R.id.next).performClick()
            assertEquals(screen.getString(message), error.text.toString())
        }
        // The id "nope" is not stored on the server, so saving is refused, the message names the
        // id and no link is created.
        val gone = Intent().putExtra("link", LinkShowInfo("nope", "https://x.example", "T", "1"))
        val edit = open(LinkEditActivity::class.java, gone)
        edit.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { edit.findViewById<TextView>(R.id.error_text).visibility == View.VISIBLE }
        assertTrue(edit.findViewById<TextView>(R.id.error_text).text.contains("nope"))
        assertFalse(edit.isFinishing)
        assertEquals(0, links(user).size)
    }
}
