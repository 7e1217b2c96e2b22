/*
 * Extends the generic bank account form with a bank picker. initData loads the banks for the
 * country code passed in the intent, and tapping the bank row lists them by name. A pick stores
 * bankId, shows the name and rechecks whether the form can be submitted.
 */
package com.lorsanex.linkstarry.ui.payment

import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.BankName

/**
 * Australian bank account form: the generic form, with the bank chosen from the country's
 * bankList that getBankList loads.
 */
class AddAustraliaAccountActivity : AddBankAccountActivity() {

    /**
     * While this is null, taps on the bank row do nothing; no dialog opens.
     */
    var bankList: List<BankName>? = null

    override fun initData() {
        super.initData()
        launchOnUI {
            // A missing "countryCode" extra is passed as an empty string.
            getBankList(intent.getStringExtra("countryCode") ?: "")
        }
    }

    override fun initView() {
        super.initView()
        findViewById<FrameLayout>(R.id.layout_bank).setOnClickListener {
            bankList?.let { list ->
                AlertDialog.Builder(this)
                    .setItems(list.map { it.name }.toTypedArray()) { dialog, which ->
                        dialog.dismiss()
                        bankId = list[which].id
                        findViewById<AppCompatTextView>(R.id.tv_bank_name).text = list[which].name
                        // A bank pick is no text edit: the submit state is checked here.
                        onTextChanged(null, 0, 0, 0)
                    }
                    .show()
            }
        }
    }
}
