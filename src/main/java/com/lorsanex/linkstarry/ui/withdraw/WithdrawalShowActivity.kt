/*
 * Shows the summary of a completed withdrawal taken from the intent extra "info", and closes when
 * the done button is tapped. initView sets the title and hides the back arrow. initData fills the
 * time, amount, fee, account and provider fields from the WithdrawInfo.
 */
package com.lorsanex.linkstarry.ui.withdraw

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.WithdrawInfo
import com.lorsanex.linkstarry.utils.CommonUtils
import com.xuexiang.xui.utils.StatusBarUtils
import java.util.Date

/**
 * 提现完成
 */
class WithdrawalShowActivity : BaseActivity() {

    private fun setListener() {
        findViewById<AppCompatButton>(R.id.btn_done).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutResId() = R.layout.activity_withdraw_complete

    override fun requestError() {}


    override fun initData() {
        // When the extra is missing, every field keeps its layout text.
        val withdrawInfo = intent.getSerializableExtra("info") as WithdrawInfo?
        if (withdrawInfo != null) {
            // createTime is converted to a Long and passed to Date, which reads it as milliseconds
            // since the epoch.
            findViewById<AppCompatTextView>(R.id.time_tv).text =
                CommonUtils.formatDateTime(Date(withdrawInfo.createTime.toLong()))
            findViewById<AppCompatTextView>(R.id.amount_tv).text =
                "${withdrawInfo.amount} ${withdrawInfo.currency}"
            findViewById<AppCompatTextView>(R.id.fee_tv).text =
                "${withdrawInfo.fee} ${withdrawInfo.feeCurrency}"

            // All asterisks are removed, so a masked "****1234" at a bank named Bank shows as
            // "Bank (1234)".
            val accountNumber = withdrawInfo.accountNumber.replace("*", "")
            findViewById<AppCompatTextView>(R.id.account_tv).text =
                "${withdrawInfo.bankName} (${accountNumber})"
            findViewById<AppCompatTextView>(R.id.provider_tv).text =
                withdrawInfo.paymentProvider
        }
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_earnings_balance_withdraw_payment_request)
        // With the back arrow hidden, the done button is the only on-screen way to leave.
        findViewById<AppCompatImageView>(R.id.back).visibility = View.GONE
        setListener()
    }
}
