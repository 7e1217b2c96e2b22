/*
 * Covers the payments-and-invoices hub and the screen shown after an agreement is signed. The hub
 * test checks each row's target activity. It then applies to a campaign through PageRequest and
 * cycles pause/resume so that the hub shows its agreement dot. The second test listens on the
 * default EventBus for SignAfterAddPaymentEvent while AgreementSuccessActivity offers to add a
 * payment method. It also checks that the review button passes the agreement id on.
 */
package com.lorsanex.linkstarry.home

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.event.SignAfterAddPaymentEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.payment.PaymentListActivity
import com.lorsanex.linkstarry.ui.settings.AgreementSuccessActivity
import com.lorsanex.linkstarry.ui.settings.AgreementTabActivity
import com.lorsanex.linkstarry.ui.settings.PaymentAndInvoiceActivity
import com.lorsanex.linkstarry.ui.webview.WebViewDataActivity
import com.lorsanex.linkstarry.ui.withdraw.InvoiceListActivity
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomePaymentsTest {

    @Test
    fun theHubOpensItsThreeScreens_andShowsTheDotWhileAnAgreementIsUnsigned() {
        signedInWithStepsDone()
        val controller = Robolectric.buildActivity(PaymentAndInvoiceActivity::class.java).setup()
        val hub = controller.get()
        assertEquals("Payments & invoices", hub.findViewById<AppCompatTextView>(R.id.tv_title).text.toString())
        for ((row, screen) in listOf(R.id.layout_payments to PaymentListActivity::class.java,
                R.id.layout_invoice to InvoiceListActivity::class.java, R.id.layout_agreements to AgreementTabActivity::class.java)) {
            hub.findViewById<View>(row).performClick()
            // nextStartedActivity consumes each intent as it is read, so every row is checked only
            // against the start its own click caused.
            assertEquals(screen.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }
        // The dot is expected only after this campaign apply. runBlocking makes the apply complete
        // on the server before the hub resumes.
        runBlocking { PageRequest.campaignApply("c1") }
        // Pausing and resuming runs the hub's resume path again, and the dot is awaited after that
        // rather than at first setup.
        controller.pause().resume()
        StandIn.waitFor { hub.findViewById<View>(R.id.agreement_dot).visibility == View.VISIBLE }
    }

    @Test
    fun afterSigningWithoutAPaymentMethodTheScreenOffersToAddOne() {
        signedInWithStepsDone()
        val events = ArrayList<Any>()
        // A throwaway subscriber whose @Subscribe method records every SignAfterAddPaymentEvent
        // posted while it is registered.
        val subscriber = object {
            @Subscribe
            fun on(event: SignAfterAddPaymentEvent) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        val signed = Robolectric.buildActivity(AgreementSuccessActivity::class.java, Intent().putExtra("id", "a1")).setup().get()
        // The dialog appears only after asynchronous work, so the test waits until it is showing
        // before pressing its positive button.
        StandIn.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        // Unregistering before the asserts keeps this subscriber from staying in the process-wide
        // default bus after the test.
        EventBus.getDefault().unregister(subscriber)
        // Confirming posts exactly one event, finishes the screen and opens the payment list.
        assertEquals(1, events.size)
        assertEquals(true, signed.isFinishing)
        assertEquals(PaymentListActivity::class.java.name, shadowOf(signed).nextStartedActivity.component!!.className)

        // A fresh screen for the same id checks the review button apart from the dialog path.
        val again = Robolectric.buildActivity(AgreementSuccessActivity::class.java, Intent().putExtra("id", "a1")).setup().get()
        again.findViewById<View>(R.id.btn_review).performClick()
        val review = shadowOf(again).nextStartedActivity
        assertEquals(WebViewDataActivity::class.java.name, review.component!!.className)
        // The review page gets the agreement id under the same "id" extra key that the success
        // screen was started with.
        assertEquals("a1", review.getStringExtra("id"))
    }
}
