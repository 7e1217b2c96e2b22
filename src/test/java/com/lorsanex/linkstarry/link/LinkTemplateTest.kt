/*
 * Drives the link-adding screens under Robolectric and checks two things: which activity each
 * choice starts, and what the server's link list holds afterwards. addFromTemplate opens the add
 * screen, taps one template, and returns the Intent that screen started. Each test then opens that
 * Intent with open and completes the form. Every test calls StandIn.signUp first, so the screens
 * and the raw link queries act for the same user. The agreement tests also check the order in
 * which the form reports invalid fields, and that confirming its dialog leads on to the provider
 * link screen.
 */
package com.lorsanex.linkstarry.link

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.ui.link.AgreementInformationActivity
import com.lorsanex.linkstarry.ui.link.LinkAddActivity
import com.lorsanex.linkstarry.ui.link.LinkEditActivity
import com.lorsanex.linkstarry.ui.link.LinkMineFragment
import com.lorsanex.linkstarry.ui.link.LinkPandaAddActivity
import com.lorsanex.linkstarry.ui.link.LinkTemplateAddActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinkTemplateTest {

    /** The add screen with the templates of category [tab] listed; taps the add button of [row]. */
    private fun addFromTemplate(tab: Int, row: Int): Intent {
        val screen = open(LinkAddActivity::class.java)
        val tabs = screen.findViewById<android.widget.LinearLayout>(R.id.layout_category)
        // Waiting for exactly two tabs makes tab index 0 or 1 meaningful; tapping before the tabs
        // are built would hit a missing child.
        StandIn.waitFor { tabs.childCount == 2 }
        tabs.getChildAt(tab).performClick()
        // The tab click changes fragments; running the pending transaction now ensures the
        // RecyclerView found next belongs to the chosen category.
        screen.supportFragmentManager.executePendingTransactions()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        StandIn.waitFor { list.childCount == 2 }
        list.getChildAt(row).findViewById<View>(R.id.add_btn).performClick()
        // nextStartedActivity hands back and consumes the earliest Intent the shadow recorded, or
        // null if nothing started, so callers' `!!` fails in that case.
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun aTemplateLinkIsAddedFromItsCategory() {
        val user = StandIn.signUp()
        val intent = addFromTemplate(0, 0)
        assertEquals(LinkTemplateAddActivity::class.java.name, intent.component!!.className)
        val screen = open(LinkTemplateAddActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.et_url).setText("https://video.example/1")
        screen.findViewById<EditText>(R.id.et_title).setText("My video")
        screen.findViewById<View>(R.id.next).performClick()
        // Waiting for the screen to finish ensures the save request has completed before the
        // server's list is read.
        StandIn.waitFor { screen.isFinishing }
        // A freshly signed-up user has no other links, so the first entry is the one just saved.
        assertEquals("11", links(user).getJSONObject(0).getString("templateId"))
    }

    @Test
    fun aProviderTemplateGoesThroughTheAgreementForm_thenItsLinkIsAdded() {
        val user = StandIn.signUp()
        val intent = addFromTemplate(1, 0)
        assertEquals(AgreementInformationActivity::class.java.name, intent.component!!.className)
        val form = open(AgreementInformationActivity::class.java, intent)
        mapOf(R.id.et_firstname to "Ana", R.id.et_lastname to "Lee", R.id.et_number to "S123", R.id.et_email to "ana@example.com")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.submit).performClick()
        // Submit only opens a confirmation dialog; its positive button is what sends the form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        StandIn.waitFor { form.isFinishing }
        val next = shadowOf(form).nextStartedActivity
        assertEquals(LinkPandaAddActivity::class.java.name, next.component!!.className)
        val panda = open(LinkPandaAddActivity::class.java, next)
        panda.findViewById<View>(R.id.next).performClick()
        StandIn.waitFor { panda.isFinishing }
        assertEquals("21", links(user).getJSONObject(0).getString("templateId"))

        // on my page the provider link opens its own screen, which deletes it
        val page = host(LinkMineFragment())
        // The fragment loads its list asynchronously, hence the wait for the single provider link
        // before tapping it.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerview_links)
        StandIn.waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val opened = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(LinkPandaAddActivity::class.java.name, opened.component!!.className)
        val linkScreen = open(LinkPandaAddActivity::class.java, opened)
        linkScreen.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        StandIn.waitFor { linkScreen.isFinishing }
        // Deleting through the provider screen's dialog leaves the server list empty, not just the
        // screen.
        assertEquals(0, links(user).size)
    }

    @Test
    fun theAgreementFormShowsTheFirstMissingOrWrongFieldAndSendsNothing() {
        StandIn.signUp()
        // The form is opened directly with only a templateId extra, skipping the template list.
        val form = open(AgreementInformationActivity::class.java, Intent().putExtra("templateId", "21"))
        val steps = listOf(
            Triple(R.id.et_firstname, "Ana", R.id.firstname_error),
            Triple(R.id.et_lastname, "Lee", R.id.lastname_error),
            Triple(R.id.et_number, "S1", R.id.number_error),
            Triple(R.id.et_email, "ana@", R.id.email_error))
        // Each round submits while the current field is still empty, expects that field's error,
        // then fills it, so the next field becomes the first failing one.
        for ((field, text, error) in steps) {
            form.findViewById<View>(R.id.submit).performClick()
            assertEquals(View.VISIBLE, form.findViewById<TextView>(error).visibility)
            form.findViewById<EditText>(field).setText(text)
            // Editing a field hides its error at once, without another submit.
            assertEquals(View.GONE, form.findViewById<TextView>(error).visibility)
        }
        // The email is now filled but malformed, so this submit shows the email error text, and
        // the form does not finish.
        form.findViewById<View>(R.id.submit).performClick()
        assertEquals(form.getString(R.string.link_provider_agreement_information_email_error),
            form.findViewById<TextView>(R.id.email_error).text.toString())
        assertFalse(form.isFinishing)
    }

    @Test
    fun thePlainLinkWayOpensTheLinkEditor() {
        StandIn.signUp()
        val screen = open(LinkAddActivity::class.java)
        // This path skips the category tabs and goes straight to the link editor.
        screen.findViewById<View>(R.id.layout_add_url).performClick()
        assertEquals(LinkEditActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
