/*
 * Runs the parent's view setup first, then overwrites tv_title; reversing the order would let the
 * parent's own title replace this one.
 */
package com.lorsanex.linkstarry.ui.balance

import androidx.appcompat.widget.AppCompatTextView

import com.lorsanex.linkstarry.R

/**
 * A withdrawal's bill: shown as the business bill is, under the withdrawal record's title.
 */
class BalanceDetailWithdrawActivity : BalanceDetailBusinessActivity() {

    override fun initView() {
        super.initView()
        findViewById<AppCompatTextView>(R.id.tv_title).text=getString(R.string.link_earnings_balance_withdraw_record)
    }
}
