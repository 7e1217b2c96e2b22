/*
 * End-to-end Robolectric tests of the balance, withdrawal and invoice screens against
 * StandIn.server. Each test first builds server state without the UI: StandIn.signUp or
 * signedInWithStepsDone for a user, addPayment for a payout account ending in 6789, charge for
 * incoming money and withdrawByApi for a finished withdrawal, while a refund goes through the raw
 * standin helper. Screens are started with start. When one screen starts another, the test reads
 * the recorded intent through shadowOf and starts that activity itself, because Robolectric only
 * records started activities. Loaded data arrives asynchronously, so every check on it goes
 * through StandIn.waitFor.
 */
package com.lorsanex.linkstarry.money

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.BalanceDetailListAdapter
import com.lorsanex.linkstarry.adapter.InvoiceListAdapter
import com.lorsanex.linkstarry.adapter.PaymentHistoryAdapter
import com.lorsanex.linkstarry.adapter.WithdrawInvoiceV2Adapter
import com.lorsanex.linkstarry.home.signedInWithStepsDone
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.model.app.WithdrawInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.balance.BalanceActivity
import com.lorsanex.linkstarry.ui.balance.BalanceDetailBusinessActivity
import com.lorsanex.linkstarry.ui.balance.BalanceDetailRefundActivity
import com.lorsanex.linkstarry.ui.balance.BalanceDetailWithdrawActivity
import com.lorsanex.linkstarry.ui.economic.EconomicHomeActivity
import com.lorsanex.linkstarry.ui.withdraw.InvoiceListActivity
import com.lorsanex.linkstarry.ui.withdraw.InvoiceListShowActivity
import com.lorsanex.linkstarry.ui.withdraw.WithdrawActivity
import com.lorsanex.linkstarry.ui.withdraw.WithdrawInvoiceSignActivity
import com.lorsanex.linkstarry.ui.withdraw.WithdrawalShowActivity
import com.lorsanex.linkstarry.view.DrawView
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoneyTest {

    // ---- the merchants' side and set-up through the app's own calls ----

    private fun standin(user: UserInfo, path: String, body: JSONObject): com.alibaba.fastjson.JSONObject {
        // Calls a standin path directly with OkHttp, outside PageRequest, and sends the user's
        // userId and token as headers. If either is null, !! throws before any request is made.
        val request = Request.Builder().url(StandIn.server.url() + path)
            .header("userId", user.userId!!).header("token", user.token!!)
            .post(body.toJSONString().toRequestBody("application/json".toMediaType())).build()
        // A blocking call; use closes the response once the body has been read and parsed.
        return OkHttpClient().newCall(request).execute().use { com.alibaba.fastjson.JSON.parseObject(it.body!!.string()) }
    }

    /**
     * The returned object's data.id is what the first test matches against a bill's externalId.
     */
    private fun charge(user: UserInfo, amount: String) =
        standin(user, "standin/charge", JSONObject().apply { put("type", "1"); put("amount", amount); put("currency", "USD") })

    private fun addPayment() = runBlocking {
        // The cast throws ClassCastException unless the call succeeded, so a failed set-up stops
        // the test here.
        PageRequest.addPayment(JSONObject().apply {
            put("countryCode", "US"); put("paymentType", "1"); put("bankId", "501")
            put("accountNumber", "123456789"); put("firstName", "Ann"); put("lastName", "Lee")
        }) as ResultData.Success
    }

    /** A withdrawal signed and submitted through PageRequest. */
    private fun withdrawByApi(amount: String) = runBlocking {
        // Creates the withdrawal, uploads a three-byte image, then submits the withdrawId with the
        // first returned fileId. The cast at each step fails the test on any result that is not a
        // success.
        val created = (PageRequest.withdrawCreate(JSONObject().apply { put("amount", amount); put("currency", "USD") }) as ResultData.Success).data!!
        val part: RequestBody = byteArrayOf(1, 2, 3).toRequestBody("image/jpg".toMediaType())
        val files = (PageRequest.uploadFiles(linkedMapOf("file\"; filename=\"s.jpg" to part), "2") as ResultData.Success).data!!
        PageRequest.withdrawSubmit(created.withdrawId, JSONObject().apply { put("fileId", files[0].fileId) }) as ResultData.Success
    }

    /**
     * setup() takes the activity through create, start, resume and visible. A null intent launches
     * it without extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun row(activity: Activity, rvId: Int, position: Int): View {
        val rv = activity.findViewById<RecyclerView>(rvId)
        // Scrolling first makes the layout manager lay out that position. Until it has done so,
        // findViewByPosition returns null, hence the wait.
        rv.scrollToPosition(position)
        StandIn.waitFor { rv.layoutManager!!.findViewByPosition(position) != null }
        return rv.layoutManager!!.findViewByPosition(position)!!
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<AppCompatTextView>(id).text.toString()

    private fun drawStroke(view: DrawView, x0: Float, y0: Float, x1: Float, y1: Float) {
        // All four events share downTime t and are spaced 10 ms apart: down at the start point, a
        // move through the midpoint, a move to the end point, and up there. For example, 20,20 to
        // 120,60 passes through 70,40.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    // ---- the jobs ----

    @Test
    fun balanceFromTheHomeShowsTheBillsByMonthAndEachRowOpensItsRecord() {
        // Money moves as +100, +20, the 20 refunded, then 30 withdrawn. That leaves 100 + 20 - 20
        // - 30 = 70, the balance expected below.
        val user = signedInWithStepsDone()
        addPayment()
        charge(user, "100")
        val small = charge(user, "20")
        // The current time in milliseconds is passed as a string, with page 1. The bill for the 20
        // charge is the one whose externalId equals the charge's data.id.
        val bill = runBlocking { (PageRequest.balanceBillList(System.currentTimeMillis().toString(), 1) as ResultData.Success).data!! }
            .first { it.externalId == small.getJSONObject("data").getString("id") }
        standin(user, "standin/refund", JSONObject().apply { put("statementId", bill.statementId) })
        withdrawByApi("30")

        val home = start(EconomicHomeActivity::class.java)
        val tabs = home.findViewById<LinearLayout>(R.id.tab_bar)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == home.getString(R.string.link_earnings_balance_title) }.performClick()
        // Clicking the balance tab only records the intent; BalanceActivity is then started from
        // that intent.
        val balance = start(BalanceActivity::class.java, shadowOf(home).nextStartedActivity)
        StandIn.waitFor { text(balance, R.id.balance_tv) == "$ 70.00" }
        val adapter = balance.findViewById<RecyclerView>(R.id.balance_rv).adapter as BalanceDetailListAdapter
        // Four bills are expected: the two charges, the refund and the withdrawal.
        StandIn.waitFor { adapter.data.size == 4 }
        // one month: the date header on the first bill only
        assertEquals(View.VISIBLE, row(balance, R.id.balance_rv, 0).findViewById<View>(R.id.date_text).visibility)
        assertEquals(View.GONE, row(balance, R.id.balance_rv, 1).findViewById<View>(R.id.date_text).visibility)

        // Keyed by class name, so rows that open the same screen collapse into one entry. Four
        // rows giving three keys means two of the rows open the same detail screen.
        val opened = HashMap<String, Intent>()
        for (i in 0 until 4) {
            row(balance, R.id.balance_rv, i).findViewById<View>(R.id.layout_item).performClick()
            // Read right after each click, so every intent belongs to the row just clicked.
            val next = shadowOf(balance).nextStartedActivity
            opened[next.component!!.className] = next
        }
        assertEquals(setOf(BalanceDetailWithdrawActivity::class.java.name, BalanceDetailBusinessActivity::class.java.name,
            BalanceDetailRefundActivity::class.java.name), opened.keys)

        val withdrawal = start(BalanceDetailWithdrawActivity::class.java, opened[BalanceDetailWithdrawActivity::class.java.name])
        // The withdrawal detail shows the 30 as negative, along with the balance left after it.
        StandIn.waitFor { text(withdrawal, R.id.amount_top_tv) == "- $ 30.00" }
        assertEquals("$ 70.00", text(withdrawal, R.id.balance_tv))
        val refund = start(BalanceDetailRefundActivity::class.java, opened[BalanceDetailRefundActivity::class.java.name])
        StandIn.waitFor { text(refund, R.id.amount_top_tv) == "- $ 20.00" }
    }

    @Test
    fun withdrawSignsTheInvoiceCardThenSubmitsAndShowsTheWithdrawal() {
        // The balance is 100 with a payout account, and nothing else moves money before the screen
        // opens.
        val user = StandIn.signUp()
        addPayment()
        charge(user, "100")

        val withdraw = start(WithdrawActivity::class.java)
        StandIn.waitFor { text(withdraw, R.id.account_tv).contains("6789") && text(withdraw, R.id.balance_tv) == "$ 100.00" }
        withdraw.findViewById<AppCompatEditText>(R.id.et_amount).setText("30")
        // Entering 30 shows 29.00 USD, which is the 30 less the 1.00 USD fee shown on the result
        // screen.
        StandIn.waitFor { text(withdraw, R.id.rate_tv).contains("29.00 USD") }
        val submit = withdraw.findViewById<AppCompatButton>(R.id.btn_submit)
        // The first click only prepares the withdrawal: one invoice card appears and the balance
        // stays at 100.
        submit.performClick()
        val cards = withdraw.findViewById<RecyclerView>(R.id.invoice_rv).adapter as WithdrawInvoiceV2Adapter
        StandIn.waitFor { cards.data.size == 1 }
        assertEquals("$ 100.00", text(withdraw, R.id.balance_tv))

        // While the card is still unsigned, the second click opens the signing screen instead of
        // submitting.
        submit.performClick()
        val signIntent = shadowOf(withdraw).nextStartedActivity
        assertEquals(WithdrawInvoiceSignActivity::class.java.name, signIntent.component!!.className)
        val sign = start(WithdrawInvoiceSignActivity::class.java, signIntent)
        // Runs the sign screen's pending main-looper tasks before the stroke is drawn.
        ShadowLooper.idleMainLooper()
        drawStroke(sign.findViewById(R.id.draw_view), 20f, 20f, 120f, 60f)
        // The right title action confirms the signature. By the time the screen finishes, the card
        // holds a non-empty signDownload and the button shows the submit label.
        sign.findViewById<AppCompatTextView>(R.id.tv_title_right).performClick()
        StandIn.waitFor { sign.isFinishing }
        assertTrue(cards.data[0].signDownload!!.isNotEmpty())
        assertEquals(withdraw.getString(R.string.link_withdraw_submit), submit.text.toString())

        // The third click submits: the withdraw screen finishes and starts WithdrawalShowActivity
        // with the WithdrawInfo in the "info" extra.
        submit.performClick()
        StandIn.waitFor { withdraw.isFinishing }
        val showIntent = shadowOf(withdraw).nextStartedActivity
        assertEquals("30.00", (showIntent.getSerializableExtra("info") as WithdrawInfo).amount)
        val show = start(WithdrawalShowActivity::class.java, showIntent)
        assertEquals("30.00 USD", text(show, R.id.amount_tv))
        assertEquals("1.00 USD", text(show, R.id.fee_tv))
        assertTrue(text(show, R.id.account_tv).contains("6789"))

        // Checked against the server rather than the screens: 100 - 30 leaves 70.00, and the
        // withdrawal appears as a bill.
        val account = runBlocking { (PageRequest.userAccount() as ResultData.Success).data!! }
        assertEquals("70.00", account.balance)
        val bills = runBlocking { (PageRequest.balanceBillList(System.currentTimeMillis().toString(), 1) as ResultData.Success).data!! }
        assertTrue(bills.any { it.type == "1" && it.amount == "30.00" })
    }

    @Test
    fun invoicesOpenTheirCardAndTheSecondTabListsThePayments() {
        // Money moves as +100, then 40 withdrawn and signed, then +15. The list is expected to
        // hold two invoices.
        val user = StandIn.signUp()
        addPayment()
        charge(user, "100")
        withdrawByApi("40")
        charge(user, "15")

        val list = start(InvoiceListActivity::class.java)
        val invoices = list.findViewById<RecyclerView>(R.id.invoice_rv).adapter as InvoiceListAdapter
        StandIn.waitFor { invoices.data.size == 2 }
        // the newest waits for its signature, and opens with no due time
        row(list, R.id.invoice_rv, 0).performClick()
        // The pending invoice's card numbers it as INV- plus its id, while the paid invoice below
        // uses No. plus its id.
        val pending = start(InvoiceListShowActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("INV-" + invoices.data[0].invoiceId, row(pending, R.id.invoice_rv, 0).findViewById<AppCompatTextView>(R.id.tv_no).text.toString())
        val invoice = invoices.data[1]
        // Row 1 is the paid invoice, and its status is read before its card is opened.
        assertEquals(list.getString(R.string.link_invoice_list_status_paid), row(list, R.id.invoice_rv, 1).findViewById<AppCompatTextView>(R.id.notice_title).text.toString())
        row(list, R.id.invoice_rv, 1).performClick()
        val card = start(InvoiceListShowActivity::class.java, shadowOf(list).nextStartedActivity)
        val cardRow = row(card, R.id.invoice_rv, 0)
        assertEquals("No." + invoice.invoiceId, cardRow.findViewById<AppCompatTextView>(R.id.tv_no).text.toString())
        // The card's total line is the total label followed by $ 100.00.
        assertEquals("${card.getString(R.string.link_withdraw_invoice_card_total)} $ 100.00", cardRow.findViewById<AppCompatTextView>(R.id.tv_total).text.toString())

        // The payment tab swaps the adapter on the same RecyclerView. The wait therefore casts
        // with as? until a PaymentHistoryAdapter holding one payment is set.
        list.findViewById<AppCompatTextView>(R.id.tab_payment).performClick()
        val rv = list.findViewById<RecyclerView>(R.id.invoice_rv)
        StandIn.waitFor { (rv.adapter as? PaymentHistoryAdapter)?.data?.size == 1 }
        val payment = row(list, R.id.invoice_rv, 0)
        // The payment row names the bank and the last four digits of the payout account from
        // addPayment.
        assertEquals("Lakeside National Bank(6789)", payment.findViewById<AppCompatTextView>(R.id.sub_title_tv).text.toString())
        assertEquals(View.VISIBLE, payment.findViewById<View>(R.id.transaction_time_tv).visibility)
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun withdrawChecks_noAmount_noPayoutAccount_andTheServersBalanceAnswer() {
        // There are 10 in the balance but no payout account yet.
        val user = StandIn.signUp()
        charge(user, "10")
        val bare = start(WithdrawActivity::class.java)
        StandIn.waitFor { text(bare, R.id.account_tv) == bare.getString(R.string.link_withdraw_account_empty) }
        val submit = bare.findViewById<AppCompatButton>(R.id.btn_submit)
        // With no amount entered, the amount message is toasted. Idling the looper lets the toast
        // show before it is read.
        submit.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(bare.getString(R.string.link_withdraw_amount_empty), ShadowToast.getTextOfLatestToast())
        bare.findViewById<AppCompatEditText>(R.id.et_amount).setText("5")
        // With an amount of 5, the account message follows, so the amount is checked before the
        // account.
        submit.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(bare.getString(R.string.link_withdraw_account_empty), ShadowToast.getTextOfLatestToast())

        addPayment()
        // A fresh screen is started so that it loads the payout account added just now.
        val withdraw = start(WithdrawActivity::class.java)
        StandIn.waitFor { text(withdraw, R.id.account_tv).contains("6789") && text(withdraw, R.id.balance_tv).isNotEmpty() }
        // 500 exceeds the balance of 10. The refusal shown is the server's message, no screen is
        // started and the invoice list stays hidden.
        withdraw.findViewById<AppCompatEditText>(R.id.et_amount).setText("500")
        withdraw.findViewById<AppCompatButton>(R.id.btn_submit).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "The balance is not enough" }
        assertNull(shadowOf(withdraw).nextStartedActivity)
        assertEquals(View.GONE, withdraw.findViewById<View>(R.id.invoice_rv).visibility)
    }

    @Test
    fun signature_nothingDrawnUploadsNothing_clearForgetsTheOldStrokeBounds() {
        StandIn.signUp()
        val sign = start(WithdrawInvoiceSignActivity::class.java)
        ShadowLooper.idleMainLooper()
        val draw = sign.findViewById<DrawView>(R.id.draw_view)
        // Confirming with nothing drawn neither finishes the screen nor yields a bitmap.
        sign.findViewById<AppCompatTextView>(R.id.tv_title_right).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(sign.isFinishing)
        assertNull(draw.getResizeBitmap())

        drawStroke(draw, 10f, 10f, 60f, 40f)
        // A stroke makes the clear action visible; clearing hides it again and empties the
        // drawing.
        assertEquals(View.VISIBLE, sign.findViewById<View>(R.id.clear_text).visibility)
        sign.findViewById<View>(R.id.clear_text).performClick()
        assertEquals(View.GONE, sign.findViewById<View>(R.id.clear_text).visibility)
        assertNull(draw.getResizeBitmap())
        // The new stroke spans 40 by 30. With a strokeWidth of 4, the crop is 48 wide and at most
        // 38 high.
        drawStroke(draw, 200f, 200f, 240f, 230f)
        val cropped = draw.getResizeBitmap()!!
        // the crop holds the whole new stroke, from its first point (padded by the stroke width), not the cleared one
        assertEquals(40 + 2 * draw.strokeWidth, cropped.width)
        assertTrue("height ${cropped.height}", cropped.height <= 30 + 2 * draw.strokeWidth)
    }
}
