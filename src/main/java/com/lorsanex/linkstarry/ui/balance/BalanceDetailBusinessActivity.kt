/*
 * Shows the detail of one balance statement for a business payment request. initData reads
 * "statementId" from the intent and fetches the statement inside launchOnUI. Meanwhile initView
 * sets a transparent light-mode status bar, the page title and the back button. On success the
 * returned BalanceBillInfo fills the image, remark, amounts, time, external id and balance views.
 * An error or a null payload leaves the layout untouched.
 */
package com.lorsanex.linkstarry.ui.balance

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.BalanceBillInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.xuexiang.xui.utils.StatusBarUtils

import java.util.Date

open class BalanceDetailBusinessActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_balance_detail_business
    }
    override fun initData() {
        // A missing extra becomes an empty string, and the request is still made with it.
        val id = intent.getStringExtra("statementId") ?: ""
        getBillDetail(id)
    }
    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text=getString(R.string.link_earnings_balance_withdraw_payment_request)
        setListener()
    }

    override fun requestError() {

    }


    private fun getBillDetail(statementId: String) {
        launchOnUI {
            when (val result = PageRequest.balanceBillDetail(statementId)) {
                is ResultData.Success -> {
                    // A Success whose data is null updates nothing.
                    result.data?.let {
                        showBillInfo(it)
                    }
                }
                is ResultData.Error -> {
                    result.exception.message
                }
            }
        }
    }
    private fun setListener() {
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
    }
    private fun showBillInfo(data: BalanceBillInfo) {
        findViewById<SimpleDraweeView>(R.id.icon_image).setImageURI(data.iconUrl)
        findViewById<AppCompatTextView>(R.id.title_tv).text = data.remark
        // Direction "1" gives a plus sign and any other value a minus, e.g. direction "1", symbol
        // "$", amount "5.00" gives "+ $ 5.00"; amount_tv below shows the same figure unsigned.
        findViewById<AppCompatTextView>(R.id.amount_top_tv).text = (if (data.direction == "1") "+" else "-") + " " + data.currencySymbol + " " + data.amount
        findViewById<AppCompatTextView>(R.id.amount_tv).text = data.currencySymbol + " " + data.amount
        // createTime is a numeric string taken as milliseconds since the epoch, e.g. "0" formats
        // the start of 1970; a non-numeric value makes toLong throw NumberFormatException.
        findViewById<AppCompatTextView>(R.id.time_tv).text = CommonUtils.formatDateTime(Date(data.createTime.toLong()))
        findViewById<AppCompatTextView>(R.id.number_tv).text = data.externalId
        findViewById<AppCompatTextView>(R.id.balance_tv).text = data.currencySymbol + " " + data.balance
    }

}
