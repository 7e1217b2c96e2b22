/*
 * Covers the rules behind the payout-account screens. These are the fields each country's form
 * requires, names taken from the cached user, per-country length caps on the account number and
 * the bank-before-branch order. They also include server refusals shown as toasts, invalid
 * accounts in the list, bank search, the Australian bank list shown inside the screen, and the
 * bank-or-IBAN choice for Germany. Forms are filled with type, pickers are answered through pick
 * with results ready-made by bank, and server state is read with serverAccounts.
 */
package com.lorsanex.linkstarry.payment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.BankNameSelectCateAdapter
import com.lorsanex.linkstarry.adapter.PaymentListAdapter
import com.lorsanex.linkstarry.dialog.BankNameSelectDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.ui.payment.AddAustraliaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddBankAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddEnBankAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddIBANAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddIndonesiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddJapanAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddMalaysiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddPaymentENSelectActivity
import com.lorsanex.linkstarry.ui.payment.AddSuccessActivity
import com.lorsanex.linkstarry.ui.payment.PaymentListActivity
import com.lorsanex.linkstarry.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The checks, branches and error paths the payout-account jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {

    /**
     * Builds the result a bank picker gives: code 10000 with bankId and bankName extras.
     */
    private fun bank(id: String, name: String) = 10000 to Intent().putExtra("bankId", id).putExtra("bankName", name)

    @Test
    fun indonesiaLeavesOutAnEmptyFirstName_malaysiaWaitsForStreetAndCity() {
        StandIn.signUp()
        val indonesia = open(AddIndonesiaAccountActivity::class.java, "countryCode" to "ID", "paymentType" to "1")
        // The Indonesian first name stays empty, yet submit is enabled. The stored user name is
        // then the last name alone, with no leading space.
        indonesia.type(R.id.et_lastname, "Wijaya")
        indonesia.type(R.id.et_number, "12345678")
        pick(indonesia, R.id.layout_bank) { bank("301", "Bank Nusantara Raya") }
        assertTrue(indonesia.findViewById<View>(R.id.submit).isEnabled)
        submit(indonesia)
        assertEquals("Wijaya", serverAccounts().single().userName)

        val malaysia = open(AddMalaysiaAccountActivity::class.java, "countryCode" to "MY", "paymentType" to "1")
        malaysia.type(R.id.et_firstname, "Ana")
        malaysia.type(R.id.et_lastname, "Lim")
        malaysia.type(R.id.et_number, "5566778899")
        pick(malaysia, R.id.layout_bank) { bank("201", "Straits Union Bank") }
        // Malaysia also needs a street and a city. With only the street filled, submit stays
        // disabled.
        malaysia.type(R.id.et_street, "1 Jalan Ampang")
        assertFalse(malaysia.findViewById<View>(R.id.submit).isEnabled)
        malaysia.type(R.id.et_city, "Kuala Lumpur")
        assertTrue(malaysia.findViewById<View>(R.id.submit).isEnabled)
        submit(malaysia)
        assertEquals(AddSuccessActivity::class.java.name, shadowOf(malaysia).nextStartedActivity.component!!.className)
    }

    @Test
    fun cachedNamesFillAndLockTheForm_andHongKongAndSingaporeCapTheNumber() {
        val user = StandIn.signUp()
        user.lastName = "Tan"
        user.middleName = "Wei"
        // The user is given a last and middle name and written to the cache under userInfo before
        // the form opens. The form's name fields are then checked against it.
        CacheUtils.getInstance().putObject("userInfo", user)
        val form = open(AddBankAccountActivity::class.java, "countryCode" to "HK", "paymentType" to "1")
        val first = form.findViewById<EditText>(R.id.et_firstname)
        // The first name shows three dashes. That field and the last name field are both disabled.
        assertEquals("---", first.text.toString())
        assertEquals("Tan", form.findViewById<EditText>(R.id.et_lastname).text.toString())
        assertEquals("Wei", form.findViewById<EditText>(R.id.et_middle).text.toString())
        assertFalse(first.isEnabled || form.findViewById<EditText>(R.id.et_lastname).isEnabled)
        // Thirty digits are typed, but Hong Kong keeps 18 and Singapore keeps 25, so the typed
        // text is cut to the country's cap.
        form.type(R.id.et_number, "1".repeat(30))
        assertEquals(18, form.findViewById<EditText>(R.id.et_number).text.length)

        val singapore = open(AddBankAccountActivity::class.java, "countryCode" to "SG", "paymentType" to "1")
        singapore.type(R.id.et_number, "1".repeat(30))
        assertEquals(25, singapore.findViewById<EditText>(R.id.et_number).text.length)
    }

    @Test
    fun branchNeedsABankFirst_andAnotherBankDropsTheBranch() {
        StandIn.signUp()
        val form = open(AddJapanAccountActivity::class.java, "countryCode" to "JP", "paymentType" to "1")
        form.type(R.id.et_firstname, "Aiko")
        form.type(R.id.et_lastname, "Sato")
        form.type(R.id.et_number, "7654321")
        // With no bank chosen, the branch row starts nothing and shows the empty-bank error
        // instead.
        form.click(R.id.layout_branch)
        assertNull(shadowOf(form).peekNextStartedActivity())
        val error = form.findViewById<TextView>(R.id.bank_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(form.getString(R.string.link_insights_earnings_add_bank_empty_text), error.text)

        // Choosing a bank hides that error again.
        pick(form, R.id.layout_bank) { bank("101", "Sakura Harbour Bank") }
        assertEquals(View.GONE, error.visibility)
        pick(form, R.id.layout_branch) { 10001 to Intent().putExtra("code", "011").putExtra("branchName", "Aoyama") }
        assertTrue(form.findViewById<View>(R.id.submit).isEnabled)
        // Switching to another bank clears the branch text. Submit is then disabled again, since
        // no branch is set.
        pick(form, R.id.layout_bank) { bank("102", "Kita Trust Bank") }
        assertEquals("", form.findViewById<TextView>(R.id.tv_branch_number).text.toString())
        assertFalse(form.findViewById<View>(R.id.submit).isEnabled)
    }

    @Test
    fun aRefusedAccountShowsTheServersMessage_andTheFormStaysOpen() {
        StandIn.signUp()
        // The same bank and number are first added on the server, so the form's submit of them is
        // refused.
        addAccount("countryCode" to "US", "bankId" to "501", "accountNumber" to "11112222")
        val form = open(AddBankAccountActivity::class.java, "countryCode" to "US", "paymentType" to "1")
        form.type(R.id.et_firstname, "Ana")
        form.type(R.id.et_lastname, "Lee")
        form.type(R.id.et_number, "11112222")
        pick(form, R.id.layout_bank) { bank("501", "Lakeside National Bank") }
        form.click(R.id.submit)
        clickInLatestDialog(R.id.positive_button)
        // The refusal arrives as a toast carrying the server's own message. The form does not
        // finish, and the server still holds one account.
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This account is already added", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        assertEquals(1, serverAccounts().size)
    }

    @Test
    fun anInvalidAccountIsMarked_explained_andNeverTheDefault() {
        StandIn.signUp()
        // The account with bank id 502 comes back marked invalid; the one with 501 does not.
        addAccount("countryCode" to "US", "bankId" to "501", "accountNumber" to "11112222")
        addAccount("countryCode" to "US", "bankId" to "502", "accountNumber" to "33334444")
        val list = open(PaymentListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.payment_rv)
        val adapter = rv.adapter as PaymentListAdapter
        StandIn.waitFor { adapter.itemCount == 2 }
        assertEquals(View.GONE, rv.row(0).findViewById<View>(R.id.layout_invalid).visibility)
        val invalid = rv.row(1).findViewById<View>(R.id.layout_invalid)
        assertEquals(View.VISIBLE, invalid.visibility)
        invalid.performClick()
        // Tapping the invalid marker opens a dialog whose content text explains the state.
        val explained = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content_text).text.toString()
        assertEquals(list.getString(R.string.link_payment_list_invalid_dialog_text), explained)

        rv.row(1).findViewById<View>(R.id.more_icon).performClick()
        // Setting the invalid account as default is answered with a toast. The flags stay 1 for
        // the valid account and 0 for the invalid one, both in the adapter and on the server.
        clickInLatestDialog(R.id.set_default_button)
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(listOf(1, 0), adapter.data.map { it.defaultPayment })
        assertEquals(listOf(1, 0), serverAccounts().map { it.defaultPayment })

        // deleting the default leaves no default rather than the invalid one
        rv.row(0).findViewById<View>(R.id.more_icon).performClick()
        clickInLatestDialog(R.id.remove_button)
        clickInLatestDialog(R.id.positive_button)
        StandIn.waitFor { adapter.itemCount == 1 }
        assertEquals(listOf(0), serverAccounts().map { it.defaultPayment })
    }

    @Test
    fun bankSearchIgnoresCase_keepsNothingWithoutAMatch_andAnEmptyQueryRestoresAll() {
        StandIn.signUp()
        // The picker runs on its own from an intent that carries only the country code. The
        // Australian banks fall into groups S and W.
        val intent = Intent().putExtra("countryCode", "AU")
        answerOf(BankNameSelectDialog::class.java, intent, { it.findViewById<RecyclerView>(R.id.cate_rv).adapter!!.itemCount == 2 }) { picker ->
            val adapter = picker.findViewById<RecyclerView>(R.id.cate_rv).adapter as BankNameSelectCateAdapter
            // Leading and trailing spaces and letter case are ignored, so this query still matches
            // the W group.
            picker.type(R.id.searchET, " WATT ")
            assertEquals(listOf("W"), adapter.data.map { it.group })
            picker.type(R.id.searchET, "zz")
            // A query that matches nothing empties the list. Clearing the query brings back both
            // groups.
            assertEquals(0, adapter.itemCount)
            picker.type(R.id.searchET, "")
            assertEquals(listOf("S", "W"), adapter.data.map { it.group })
        }
    }

    @Test
    fun australiaPicksItsBankFromTheLoadedList_andTheEnChoiceSendsBankOneOrIbanTwo() {
        StandIn.signUp()
        val australia = open(AddAustraliaAccountActivity::class.java, "countryCode" to "AU", "paymentType" to "1")
        // Australia loads its bank list itself. layout_bank then shows that list in an
        // AlertDialog, where position 1 is clicked, instead of starting a picker screen.
        StandIn.waitFor { australia.bankList != null }
        australia.click(R.id.layout_bank)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("Wattle Savings", australia.findViewById<TextView>(R.id.tv_bank_name).text)
        australia.type(R.id.et_firstname, "Mia")
        australia.type(R.id.et_lastname, "Ng")
        australia.type(R.id.et_number, "062000123456")
        submit(australia)
        assertEquals("Wattle Savings", serverAccounts().single().bankName)

        val choice = open(AddPaymentENSelectActivity::class.java, "countryCode" to "DE")
        // Bank goes to the EN bank form with paymentType 1, and IBAN goes to the IBAN form with
        // paymentType 2. Both keep the country code.
        for ((button, form, type) in listOf(
            Triple(R.id.layout_bank, AddEnBankAccountActivity::class.java, "1"),
            Triple(R.id.layout_iban, AddIBANAccountActivity::class.java, "2")
        )) {
            choice.click(button)
            val next = shadowOf(choice).nextStartedActivity
            assertEquals(form.name, next.component!!.className)
            assertEquals("DE" to type, next.getStringExtra("countryCode") to next.getStringExtra("paymentType"))
        }
        val iban = open(AddIBANAccountActivity::class.java, "countryCode" to "DE", "paymentType" to "2")
        // With paymentType 2, the number field's title reads IBAN.
        assertEquals("IBAN", iban.findViewById<TextView>(R.id.title_number).text)
        iban.type(R.id.et_firstname, "Jonas")
        iban.type(R.id.et_lastname, "Weber")
        iban.type(R.id.et_number, "DE89370400440532013000")
        pick(iban, R.id.layout_bank) { bank("601", "Rheinufer Bank") }
        submit(iban)
        // The Australian account added above plus this one make two.
        assertEquals(2, serverAccounts().size)
    }
}
