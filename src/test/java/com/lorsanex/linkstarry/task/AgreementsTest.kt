/*
 * Drives the agreement flow from end to end on Robolectric. Before each test an account signs up
 * and applies for campaign c1, and the test expects this to produce exactly one agreement row. The
 * test opens the agreement tabs and taps the waiting row. It fills the two-stage form through its
 * validation errors, then confirms and signs. It follows the signed screen to the contract page,
 * then checks that the second tab now lists the signed agreement. tapOnlyRow is the step shared by
 * both tabs: it waits for the data and the laid-out row, checks the name, taps the row and returns
 * the Intent of the next screen, which the test then builds itself.
 */
package com.lorsanex.linkstarry.task

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.AgreementListAdapter
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.settings.AgreementSuccessActivity
import com.lorsanex.linkstarry.ui.settings.AgreementTabActivity
import com.lorsanex.linkstarry.ui.task.AgreementInformationV2Activity
import com.lorsanex.linkstarry.ui.task.UserInformationEditActivity
import com.lorsanex.linkstarry.ui.webview.WebViewDataActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AgreementsTest {

    @Before
    fun applyForACampaignWhoseMerchantHasAnAgreement() {
        StandIn.signUp()
        // runBlocking makes the application finish before any activity is built, so the agreement
        // already exists when the tabs first load.
        runBlocking { PageRequest.campaignApply("c1") }
    }

    private fun rows(activity: AgreementTabActivity) = activity.findViewById<RecyclerView>(R.id.agreement_rv)

    /** Waits for one row of [status] named [name] and taps it; returns the screen it starts. */
    private fun tapOnlyRow(activity: AgreementTabActivity, status: String, name: String): Intent {
        // Both conditions are needed. The adapter's data can hold the row before the RecyclerView
        // has laid it out, and until then findViewHolderForAdapterPosition gives null, which would
        // fail the !! below. singleOrNull means a list with zero rows or with two rows never
        // matches.
        StandIn.waitFor {
            (rows(activity).adapter as AgreementListAdapter).data.singleOrNull()?.status == status &&
                rows(activity).findViewHolderForAdapterPosition(0) != null
        }
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(name, row.findViewById<TextView>(R.id.name_tv).text.toString())
        row.findViewById<View>(R.id.layout_item).performClick()
        // nextStartedActivity takes the next Intent this activity started that has not been read
        // yet, or null if there is none.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun theWaitingAgreementOpensTheTwoStageForm_signingShowsTheSignedScreen_whoseReviewAndTheSignedRowOpenTheContract() {
        val tabs = Robolectric.buildActivity(AgreementTabActivity::class.java).setup().get()
        // Status "4" is the waiting row in the first tab. Tapping it opens the user information
        // step, not the form itself.
        val opened = tapOnlyRow(tabs, "4", "Cooperation agreement with Coral Wallet")
        assertEquals(UserInformationEditActivity::class.java.name, opened.component!!.className)
        // The edit screen starts the agreement form at once and finishes, as the isFinishing check
        // shows, so the form is built from the Intent that the edit screen started.
        val edit = Robolectric.buildActivity(UserInformationEditActivity::class.java, opened).setup().get()
        val form = Robolectric.buildActivity(AgreementInformationV2Activity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        assertTrue(edit.isFinishing)
        assertEquals(form.getString(R.string.link_provider_agreement_information_country_hint), form.findViewById<TextView>(R.id.title_city).text.toString())

        val error = form.findViewById<TextView>(R.id.lastname_error)
        // The last name is left empty and the email is malformed, so two errors are pending. The
        // first submit reports the last-name error.
        mapOf(R.id.et_firstname to "Kenji", R.id.et_number to "P7654321", R.id.et_email to "kenji@@mail")
            .forEach { (id, text) -> form.findViewById<AppCompatEditText>(id).setText(text) }
        form.findViewById<View>(R.id.submit).performClick()
        assertEquals(View.VISIBLE, error.visibility)
        form.findViewById<AppCompatEditText>(R.id.et_lastname).setText("Mori")
        form.findViewById<View>(R.id.layout_city).performClick()
        // Tapping the city row starts a picker. receiveResult hands the form a result for request
        // code 10000 with code "JP" and name "Japan", as if the picker had returned them.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, 10000, Intent().putExtra("code", "JP").putExtra("name", "Japan"))
        form.findViewById<View>(R.id.submit).performClick()
        // With the last name filled, the malformed "kenji@@mail" is now the error shown. No
        // confirm dialog opens while a field still fails.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.email_error).visibility)
        assertNull(ShadowDialog.getLatestDialog())
        form.findViewById<AppCompatEditText>(R.id.et_email).setText("kenji@mori.jp")
        // A valid form opens a MainAlertDialog, and its positive button confirms and moves the
        // form on.
        form.findViewById<View>(R.id.submit).performClick()
        (ShadowDialog.getLatestDialog() as MainAlertDialog).positiveButton.performClick()

        // step reaches 2 only after the confirmation's work completes. The WebView then holds the
        // generated agreement, in which the first and last name appear as "Kenji Mori".
        StandIn.waitFor { form.step == 2 }
        assertTrue(shadowOf(form.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Kenji Mori"))
        assertTrue(form.findViewById<View>(R.id.submit).isShown)
        // Submitting at step 2 signs the agreement. The form finishes and starts the signed
        // screen, which is built from that Intent.
        form.findViewById<View>(R.id.submit).performClick()
        StandIn.waitFor { form.isFinishing }
        val signed = Robolectric.buildActivity(AgreementSuccessActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        signed.findViewById<View>(R.id.btn_review).performClick()
        val review = Robolectric.buildActivity(WebViewDataActivity::class.java, shadowOf(signed).nextStartedActivity).setup().get()
        // The review screen's title is set only after it loads, hence the wait. It names the same
        // agreement that was signed.
        StandIn.waitFor { review.findViewById<AppCompatTextView>(R.id.tv_title).text.toString() == "Cooperation agreement with Coral Wallet" }

        // The second tab now shows the same agreement with status "1", and tapping it opens the
        // contract in WebViewDataActivity.
        tabs.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val contract = tapOnlyRow(tabs, "1", "Cooperation agreement with Coral Wallet")
        assertEquals(WebViewDataActivity::class.java.name, contract.component!!.className)
    }
}
