/*
 * Walks the payout-account screens from start to finish under Robolectric. It covers the account
 * list with its default marker and its set-default and remove actions, the country chooser with
 * the form each country opens, the chooser's sign-only mode, the Japanese bank and branch pickers,
 * and a filled form that adds an account. Accounts are seeded directly through PageRequest with
 * addAccount, and screens are started with open. Pickers are answered through pick and answerOf,
 * and every server-side check reads the list back with serverAccounts. Each test calls
 * StandIn.signUp before anything else.
 */
package com.lorsanex.linkstarry.payment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.BankBranchSelectCateAdapter
import com.lorsanex.linkstarry.adapter.BankNameSelectCateAdapter
import com.lorsanex.linkstarry.adapter.PaymentCountryAdapter
import com.lorsanex.linkstarry.adapter.PaymentListAdapter
import com.lorsanex.linkstarry.dialog.BankBranchSelectDialog
import com.lorsanex.linkstarry.dialog.BankNameSelectDialog
import com.lorsanex.linkstarry.dialog.JapanBranchDialog
import com.lorsanex.linkstarry.dialog.PaymentRegionDialog
import com.lorsanex.linkstarry.ui.payment.AddAustraliaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddBankAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddIndonesiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddJapanAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddMalaysiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddPaymentENSelectActivity
import com.lorsanex.linkstarry.ui.payment.AddSuccessActivity
import com.lorsanex.linkstarry.ui.payment.PaymentListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** The four jobs of the payout accounts, as a new user goes through them. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    @Test
    fun listMarksTheDefault_setsAnotherAsDefault_andRemovesOneAfterConfirming() {
        StandIn.signUp()
        // The account added first is the one marked default. That is why row 0 shows the default
        // icon and row 1 does not.
        addAccount("countryCode" to "US", "bankId" to "501", "accountNumber" to "11112222")
        addAccount("countryCode" to "JP", "bankId" to "101", "accountNumber" to "7654321", "extendCode" to "012")
        val list = open(PaymentListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.payment_rv)
        val adapter = rv.adapter as PaymentListAdapter
        // Rows are read only after the adapter holds both accounts.
        StandIn.waitFor { adapter.itemCount == 2 }
        assertEquals(View.VISIBLE, rv.row(0).findViewById<View>(R.id.default_icon).visibility)
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.default_icon).visibility)
        // The card number column shows only the last four digits: 4321 out of 7654321.
        assertEquals("4321", rv.row(1).findViewById<TextView>(R.id.cardNo).text.toString().trim())

        rv.row(1).findViewById<View>(R.id.more_icon).performClick()
        clickInLatestDialog(R.id.set_default_button)
        StandIn.waitFor { adapter.data[1].defaultPayment == 1 }
        // The more icon opens an action dialog. Setting row 1 as default moves the flag, so the
        // server then reports 0 for the first account and 1 for the second, which leaves exactly
        // one default.
        assertEquals(listOf(0, 1), serverAccounts().map { it.defaultPayment })
        assertEquals(View.VISIBLE, rv.row(1).findViewById<View>(R.id.default_icon).visibility)

        rv.row(0).findViewById<View>(R.id.more_icon).performClick()
        // Removing needs a second confirmation from the positive button. After it, only the
        // Japanese account with bank id 101 remains.
        clickInLatestDialog(R.id.remove_button)
        clickInLatestDialog(R.id.positive_button)
        StandIn.waitFor { adapter.itemCount == 1 }
        assertEquals("Sakura Harbour Bank", adapter.data[0].bankName)
        assertEquals(1, serverAccounts().size)

        // The add button starts the country chooser as an activity.
        list.click(R.id.btn_add)
        assertEquals(PaymentRegionDialog::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun chooserOpensEachCountrysForm_andForSignOnlyReturnsTheCountry() {
        StandIn.signUp()
        val chooser = open(PaymentRegionDialog::class.java)
        val rv = chooser.findViewById<RecyclerView>(R.id.region_rv)
        val adapter = rv.adapter as PaymentCountryAdapter
        StandIn.waitFor { adapter.itemCount > 0 }
        // In normal mode, a row's label is the currency code followed by the country name.
        assertEquals("JPY Japan", rv.row(1).findViewById<TextView>(R.id.country_name).text)
        // Hong Kong and Singapore reuse the same bank form as the US, while Germany goes to a
        // screen that chooses between a bank account and an IBAN.
        val forms = mapOf(
            "US" to AddBankAccountActivity::class.java, "JP" to AddJapanAccountActivity::class.java,
            "MY" to AddMalaysiaAccountActivity::class.java, "ID" to AddIndonesiaAccountActivity::class.java,
            "AU" to AddAustraliaAccountActivity::class.java, "DE" to AddPaymentENSelectActivity::class.java,
            "HK" to AddBankAccountActivity::class.java, "SG" to AddBankAccountActivity::class.java
        )
        // nextStartedActivity removes each click's start from the queue, so the wait in the next
        // round sees only the newly started form.
        for ((country, form) in forms) {
            val position = adapter.data.indexOfFirst { it.countryCode == country }
            rv.row(position).findViewById<View>(R.id.adapter_country_layout).performClick()
            StandIn.waitFor { shadowOf(chooser).peekNextStartedActivity() != null }
            val next = shadowOf(chooser).nextStartedActivity
            assertEquals(form.name, next.component!!.className)
            assertEquals(country, next.getStringExtra("countryCode"))
            // Every country form is opened with paymentType 1.
            assertEquals("1", next.getStringExtra("paymentType"))
        }

        // With forSign, the chooser only reports the country. Rows show the bare name, and a click
        // sets result code 10000 with code and name extras, finishes the chooser and starts
        // nothing.
        val forSign = open(PaymentRegionDialog::class.java, "forSign" to true)
        val signRv = forSign.findViewById<RecyclerView>(R.id.region_rv)
        StandIn.waitFor { signRv.adapter!!.itemCount > 0 }
        assertEquals("Japan", signRv.row(1).findViewById<TextView>(R.id.country_name).text)
        signRv.row(1).findViewById<View>(R.id.code_check).performClick()
        assertEquals(10000, shadowOf(forSign).resultCode)
        assertEquals("JP", shadowOf(forSign).resultIntent.getStringExtra("code"))
        assertEquals("Japan", shadowOf(forSign).resultIntent.getStringExtra("name"))
        assertTrue(forSign.isFinishing)
        assertTrue(shadowOf(forSign).peekNextStartedActivity() == null)
    }

    @Test
    fun bankPickerGroupsByInitialAndReturnsTheBank_branchPickerReturnsTheBranch() {
        StandIn.signUp()
        val form = open(AddJapanAccountActivity::class.java, "countryCode" to "JP", "paymentType" to "1")
        // pick hands the started intent to this block. answerOf runs the real bank picker from
        // that intent, and the picker's own result goes back to the form.
        pick(form, R.id.layout_bank) { intent: Intent ->
            assertEquals(BankNameSelectDialog::class.java.name, intent.component!!.className)
            answerOf(BankNameSelectDialog::class.java, intent, { it.adapterCount() == 2 }) { picker ->
                val rv = picker.findViewById<RecyclerView>(R.id.cate_rv)
                val adapter = rv.adapter as BankNameSelectCateAdapter
                // Banks are grouped by initial letter. Group 1 is S, and its first bank is the one
                // chosen here.
                assertEquals(listOf("K", "S"), adapter.data.map { it.group })
                rv.row(1).findViewById<RecyclerView>(R.id.user_rv).row(0).performClick()
            }
        }
        assertEquals("Sakura Harbour Bank", form.findViewById<TextView>(R.id.tv_bank_name).text)

        // a message set before showing is shown
        val told = JapanBranchDialog(form).setMessage("Understood")
        told.show()
        // A message set before show becomes the confirm button's text.
        assertEquals("Understood", told.confirmButton.text.toString())
        told.dismiss()
        form.click(R.id.btn_branch_dialog)
        val branch = ShadowDialog.getLatestDialog() as JapanBranchDialog
        branch.confirmButton.performClick()
        // The looper is idled so any work posted by the confirm click completes before isShowing
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(branch.isShowing)
        // the same dialog shown again is seen and confirms again
        branch.show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Reshowing the same instance must give a fully opaque window, a visible content view and
        // a clickable confirm button.
        assertEquals(1f, branch.window!!.attributes.alpha, 0f)
        assertEquals(View.VISIBLE, branch.contentView.visibility)
        assertTrue(branch.confirmButton.isClickable)
        branch.dismiss()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        pick(form, R.id.layout_branch) { intent: Intent ->
            assertEquals("101", intent.getStringExtra("bankId"))
            answerOf(BankBranchSelectDialog::class.java, intent, { it.adapterCount() == 3 }) { picker ->
                val rv = picker.findViewById<RecyclerView>(R.id.cate_rv)
                val adapter = rv.adapter as BankBranchSelectCateAdapter
                // Branches are grouped by initial letter. Row 0 of group S is the branch that
                // fills the form's branch field.
                assertEquals(listOf("A", "S", "U"), adapter.data.map { it.group })
                rv.row(1).findViewById<RecyclerView>(R.id.user_rv).row(0).performClick()
            }
        }
        assertEquals("Shibuya", form.findViewById<TextView>(R.id.tv_branch_number).text)
    }

    @Test
    fun formRefusesAnEmptyName_thenAddsTheAccount_andDoneClosesTheChooser() {
        StandIn.signUp()
        // The chooser is started first so that the success screen's done button has something to
        // close.
        val chooser = open(PaymentRegionDialog::class.java)
        val form = open(AddJapanAccountActivity::class.java, "countryCode" to "JP", "paymentType" to "1")
        form.type(R.id.et_firstname, "Aiko")
        form.type(R.id.et_number, "7654321")
        // Results are fed in directly: code 10000 with bankId and bankName for the bank picker,
        // and code 10001 with code and branchName for the branch picker.
        pick(form, R.id.layout_bank) { 10000 to Intent().putExtra("bankId", "102").putExtra("bankName", "Kita Trust Bank") }
        pick(form, R.id.layout_branch) { 10001 to Intent().putExtra("code", "501").putExtra("branchName", "Sapporo") }
        val button = form.findViewById<View>(R.id.submit)
        // Every field except the last name is filled, so submit stays disabled until that field
        // gets text.
        assertFalse(button.isEnabled)
        form.type(R.id.et_lastname, "Sato")
        assertTrue(button.isEnabled)

        submit(form)
        assertEquals(AddSuccessActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertTrue(form.isFinishing)
        val account = serverAccounts().single()
        assertEquals("Kita Trust Bank", account.bankName)
        // The stored user name is the first and last name joined by a space. Because it is the
        // only account, it becomes the default.
        assertEquals("Aiko Sato", account.userName)
        assertEquals(1, account.defaultPayment)

        open(AddSuccessActivity::class.java).click(R.id.btn_done)
        assertTrue(chooser.isFinishing)
    }

    /**
     * There are two extensions because each picker type needs its own receiver. Both read the item
     * count of the group list.
     */
    private fun BankNameSelectDialog.adapterCount() = findViewById<RecyclerView>(R.id.cate_rv).adapter!!.itemCount

    private fun BankBranchSelectDialog.adapterCount() = findViewById<RecyclerView>(R.id.cate_rv).adapter!!.itemCount
}
