/*
 * A hub screen that opens the payment list, invoice list and agreement tab screens from three rows
 * and shows a dot on the agreements row when agreements are unread. initView only wires the title,
 * the back button and the row clicks. The unread dot is refreshed separately in onResume through a
 * coroutine started with launchOnUI.
 */
package com.lorsanex.linkstarry.ui.settings

import android.graphics.Color
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.NoticeReadStatus
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.payment.PaymentListActivity
import com.lorsanex.linkstarry.ui.withdraw.InvoiceListActivity
import com.xuexiang.xui.utils.StatusBarUtils

class PaymentAndInvoiceActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_payment_invoice
    }

    override fun initData() {

    }

    override fun initView() {
        // Makes the status bar translucent with a transparent color and switches it to light mode,
        // so the page layout sits under the status bar.
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.page_home_mine_tab_payment)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.layout_payments).setOnClickListener {
            startActivity(Intent(this, PaymentListActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.layout_invoice).setOnClickListener {
            startActivity(Intent(this, InvoiceListActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.layout_agreements).setOnClickListener {
            val intent = Intent(this, AgreementTabActivity::class.java)
            startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only once in initView, so the dot is fetched again
        // whenever the user comes back from one of the opened screens.
        getNoticeReadStatus()
    }

    private fun getNoticeReadStatus() {
        launchOnUI {
            // When data is null or the request returns Error, nothing on screen changes and the
            // dot keeps its last visibility.
            when (val result = PageRequest.noticeReadStatus("2")) {
                is ResultData.Success<NoticeReadStatus> -> {
                    result.data?.let {
                        // Only an agreementUnread of exactly 1 shows the dot. For example, 0 or 2
                        // both hide it.
                        findViewById<AppCompatImageView>(R.id.agreement_dot).visibility = if (it.agreementUnread == 1) View.VISIBLE else View.GONE
                    }
                }
                is ResultData.Error -> result.exception.message
            }
        }

    }

    override fun requestError() {

    }
}
