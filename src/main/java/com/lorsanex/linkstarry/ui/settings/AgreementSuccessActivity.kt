/*
 * Screen shown after an agreement is signed, with buttons to go back or to review the document.
 * When its data loads, it fetches the payment list, and if that list comes back empty it asks the
 * user to add a payment method. Accepting the prompt posts SignAfterAddPaymentEvent, closes this
 * screen and opens PaymentListActivity, while declining only dismisses the dialog.
 */
package com.lorsanex.linkstarry.ui.settings

import android.content.Intent

import androidx.appcompat.widget.AppCompatButton

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.event.SignAfterAddPaymentEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.payment.PaymentListActivity
import com.lorsanex.linkstarry.ui.webview.WebViewDataActivity
import com.lorsanex.linkstarry.utils.EventBusUtils

class AgreementSuccessActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_sign_after
    }

    override fun initData() {
        getPaymentList()
    }

    override fun initView() {
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.btn_review).setOnClickListener {
            // The id extra is forwarded as is to the web view and is null when absent.
            val id = intent.getStringExtra("id")
            val review = Intent(this, WebViewDataActivity::class.java)
            review.putExtra("id", id)
            startActivity(review)
            // This screen finishes after starting the review, so the review takes its place and
            // back does not return here.
            finish()
        }
    }

    override fun requestError() {

    }

    // 如果没有添加支付方式，点击跳转到添加支付方式页
    private fun getPaymentList() {
        launchOnUI {
            when (val result = PageRequest.getPaymentList(null)) {
                is ResultData.Success -> {
                    val list = result.data
                    // The dialog appears only for a non-null list with no entries. A null list, or
                    // one with any items, leaves the screen unchanged.
                    if (list != null && list.size <= 0) {
                        MainAlertDialog(this@AgreementSuccessActivity)
                            .setMessage(getString(R.string.page_sign_after_payment_dialog_text))
                            .setPositiveText(getString(R.string.page_sign_after_payment_dialog_confirm))
                            .setNegativeText(getString(R.string.page_sign_after_payment_dialog_cancel))
                            .setPositiveListener { dialog ->
                                dialog.dismiss()
                                // The event is posted before this screen finishes and the payment
                                // list opens, so subscribers can react first.
                                EventBusUtils.post(SignAfterAddPaymentEvent())
                                finish()
                                startActivity(
                                    Intent(
                                        this@AgreementSuccessActivity,
                                        PaymentListActivity::class.java
                                    )
                                )
                            }
                            .setNegativeListener { dialog ->
                                dialog.dismiss()
                            }
                            .show()
                    }
                }

                is ResultData.Error -> {
                    result.exception.message
                }
            }
        }
    }
}
