/*
 * Drives the agreement-information form under Robolectric. It covers the field checks, the region
 * choice handed to the country chooser in sign mode, the confirm dialog, and the move to the
 * contract step and back. Before each test, the form is built fresh for merchant m1 with a
 * contract code. Helpers type into fields, submit, read the single visible error label and feed a
 * chosen region back as the chooser's result.
 */
package com.lorsanex.linkstarry.task

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.dialog.PaymentRegionDialog
import com.lorsanex.linkstarry.ui.task.AgreementInformationV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgreementSigningTest {

    /**
     * The second test replaces this with a form for another merchant.
     */
    private lateinit var form: AgreementInformationV2Activity

    @Before
    fun open() {
        StandIn.signUp()
        val intent = Intent().putExtra("merchantId", "m1").putExtra("contractCode", "C-CORAL-1")
        form = Robolectric.buildActivity(AgreementInformationV2Activity::class.java, intent).setup().get()
    }

    private fun type(id: Int, text: String) = form.findViewById<AppCompatEditText>(id).setText(text)

    private fun submit() = form.findViewById<View>(R.id.submit).performClick()

    /** The one error label the last submit showed, as (id, text). */
    private fun shownError(): Pair<Int, String> {
        // The labels are listed in check order. Exactly one must be visible after a failed submit.
        val shown = listOf(R.id.firstname_error, R.id.lastname_error, R.id.number_error, R.id.city_error, R.id.email_error)
            .filter { form.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(1, shown.size)
        return shown[0] to form.findViewById<AppCompatTextView>(shown[0]).text.toString()
    }

    private fun chooseRegion() {
        form.findViewById<View>(R.id.layout_city).performClick()
        val picker = shadowOf(form).nextStartedActivity
        assertEquals(PaymentRegionDialog::class.java.name, picker.component!!.className)
        assertTrue(picker.getBooleanExtra("forSign", false))
        // Delivers what the chooser returns in sign mode: code 10000 with code and name extras.
        // The form then shows the name in its city title.
        shadowOf(form).receiveResult(picker, 10000, Intent().putExtra("code", "MY").putExtra("name", "Malaysia"))
        assertEquals("Malaysia", form.findViewById<AppCompatTextView>(R.id.title_city).text.toString())
    }

    private fun fillAndConfirm() {
        type(R.id.et_firstname, "Ana"); type(R.id.et_lastname, "Lim"); type(R.id.et_number, "S1234567")
        chooseRegion()
        type(R.id.et_email, "ana@example.com")
        // When every field is valid, submit shows a MainAlertDialog, and its positive button
        // confirms.
        submit()
        (ShadowDialog.getLatestDialog() as MainAlertDialog).positiveButton.performClick()
    }

    @Test
    fun checksRunInOrderAndStopAtTheFirst_aWrongEmailIsRefused_andBackFromTheContractReturnsToTheForm() {
        val suffix = form.getString(R.string.link_provider_agreement_information_error_suffix)
        // Each failed submit shows only the label of the first field still failing, so fixing one
        // field reveals the next.
        submit()
        assertEquals(R.id.firstname_error, shownError().first)
        type(R.id.et_firstname, "Ana")
        submit()
        assertEquals(R.id.lastname_error, shownError().first)
        type(R.id.et_lastname, "Lim")
        // the number's label follows the chosen type
        form.findViewById<android.widget.Spinner>(R.id.spinner_num_type).setSelection(1)
        // The spinner's selection is handled through the main looper, so the looper is idled
        // before submit. Type 1's hint then appears in the number error text.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        submit()
        assertEquals(R.id.number_error to String.format(suffix, form.getString(R.string.link_provider_agreement_information_passport_hint)), shownError())
        type(R.id.et_number, "P7654321")
        submit()
        assertEquals(R.id.city_error, shownError().first)
        chooseRegion()
        submit()
        // An empty email gets the suffix message formatted with the email label. A malformed
        // address gets its own dedicated error.
        assertEquals(R.id.email_error to String.format(suffix, form.getString(R.string.link_provider_agreement_information_email)), shownError())
        type(R.id.et_email, "ana@example")
        submit()
        assertEquals(R.id.email_error to form.getString(R.string.link_provider_agreement_information_email_error), shownError())
        // No confirm dialog appears while any check still fails.
        assertEquals(null, ShadowDialog.getLatestDialog())

        type(R.id.et_email, "ana@example.com")
        submit()
        (ShadowDialog.getLatestDialog() as MainAlertDialog).positiveButton.performClick()
        // After confirming, the test waits for the form to leave step 1.
        StandIn.waitFor { form.step != 1 }
        // Back on the contract step returns to step 1, shows the input and hides the web view,
        // without closing the screen.
        form.findViewById<View>(R.id.back).performClick()
        assertEquals(1, form.step)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.layout_input).visibility)
        assertEquals(View.GONE, form.findViewById<WebView>(R.id.webView).visibility)
        assertEquals(false, form.isFinishing)
    }

    @Test
    fun anUnknownMerchantsContractIsRefusedWithTheServersMessage_andTheFormStays() {
        // Merchant m9 is opened without a contract code. The server's refusal comes back as a
        // toast naming the merchant, and the form stays on step 1 with the web view hidden.
        form = Robolectric.buildActivity(AgreementInformationV2Activity::class.java, Intent().putExtra("merchantId", "m9")).setup().get()
        fillAndConfirm()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "No such merchant: m9" }
        assertEquals(1, form.step)
        assertEquals(View.GONE, form.findViewById<WebView>(R.id.webView).visibility)
    }
}
