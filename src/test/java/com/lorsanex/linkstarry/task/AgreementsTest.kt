package com.lorsanex.linkstarry.task

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.adapter.AgreementListAdapter
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.ui.settings.AgreementTabActivity
import com.lorsanex.linkstarry.ui.task.UserInformationEditActivity
import com.lorsanex.linkstarry.ui.webview.WebViewDataActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgreementsTest {

    @Before
    fun applyForACampaignWhoseMerchantHasAnAgreement() {
        StandIn.signUp()
        runBlocking { PageRequest.campaignApply("c1") }
    }

    private fun rows(activity: AgreementTabActivity) = activity.findViewById<RecyclerView>(R.id.agreement_rv)

    /** Waits for one row of [status] named [name] and taps it; returns the screen it starts. */
    private fun tapOnlyRow(activity: AgreementTabActivity, status: String, name: String): Intent {
        StandIn.waitFor {
            (rows(activity).adapter as AgreementListAdapter).data.singleOrNull()?.status == status &&
                rows(activity).findViewHolderForAdapterPosition(0) != null
        }
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(name, row.findViewById<TextView>(R.id.name_tv).text.toString())
        row.findViewById<View>(R.id.layout_item).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun anAgreementWaitingForIdentityOpensTheForm_signingMovesItToSigned_whoseRowOpensTheContract() {
        val tabs = Robolectric.buildActivity(AgreementTabActivity::class.java).setup().get()
        val form = tapOnlyRow(tabs, "4", "Cooperation agreement with Coral Wallet")
        assertEquals(UserInformationEditActivity::class.java.name, form.component!!.className)

        val edit = Robolectric.buildActivity(UserInformationEditActivity::class.java, form).setup().get()
        edit.findViewById<View>(R.id.submit).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Please fill in your name, ID card number and e-mail" }
        mapOf(R.id.et_firstname to "Ana", R.id.et_lastname to "Lim", R.id.et_number to "S1234567", R.id.et_email to "ana@example.com")
            .forEach { (id, text) -> edit.findViewById<AppCompatEditText>(id).setText(text) }
        edit.findViewById<View>(R.id.submit).performClick()
        StandIn.waitFor { edit.isFinishing }

        val signedTab = tabs.findViewById<TabLayout>(R.id.tab_layout)
        signedTab.getTabAt(1)!!.select()
        val contract = tapOnlyRow(tabs, "1", "Cooperation agreement with Coral Wallet")
        assertEquals(WebViewDataActivity::class.java.name, contract.component!!.className)

        val web = Robolectric.buildActivity(WebViewDataActivity::class.java, contract).setup().get()
        StandIn.waitFor { web.findViewById<AppCompatTextView>(R.id.tv_title).text.toString() == "Cooperation agreement with Coral Wallet" }
    }
}
