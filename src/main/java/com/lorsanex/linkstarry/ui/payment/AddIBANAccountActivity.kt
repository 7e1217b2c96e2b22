/*
 * Reuses the generic bank account form unchanged and only retitles the number field, after the
 * parent's initView has built the views.
 */
package com.lorsanex.linkstarry.ui.payment

import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R

/**
 * IBAN form of the bank/IBAN choice (paymentType "2"): the generic bank account form whose number
 * is the IBAN.
 */
class AddIBANAccountActivity : AddBankAccountActivity() {

    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.title_number).text =
            getString(R.string.link_insights_earnings_add_iban_hint_number)
    }
}
