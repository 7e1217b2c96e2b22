/*
 * Lists the user's payout accounts and lets the user change the default, remove one or add one.
 * The adapter reports remove and choose-default taps, and each sends one request. On success a
 * removal reloads the whole list, while a new default only moves the mark to the tapped row.
 * Adding opens PaymentRegionDialog, and a PaymentAddCompleteEvent on the event bus triggers a
 * reload. That is why registration in initView must stay paired with unregistering in onDestroy.
 * Errors only show the server message as a toast.
 */
package com.lorsanex.linkstarry.ui.payment

import android.graphics.Color
import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.PaymentListAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.dialog.PaymentRegionDialog
import com.lorsanex.linkstarry.model.app.PaymentInfo
import com.lorsanex.linkstarry.model.event.PaymentAddCompleteEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import org.greenrobot.eventbus.Subscribe

/**
 * The user's payout accounts: make one the default, remove one, or add one through the country
 * chooser. The list is loaded again when an account has been added.
 */
class PaymentListActivity : BaseActivity() {

    /**
     * One adapter for the activity's whole life; every reload replaces its rows through setList.
     */
    private val adapter by lazy { PaymentListAdapter() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_payment_list
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // Between this call and onDestroy, paymentAddComplete may run whenever an add-complete
        // event is posted.
        EventBusUtils.register(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_payment_list_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }

        val paymentRv = findViewById<RecyclerView>(R.id.payment_rv)
        paymentRv.layoutManager = LinearLayoutManager(this)
        paymentRv.adapter = adapter
        adapter.setListener(object : PaymentListAdapter.OnActionListener {
            override fun onRemove(paymentInfo: PaymentInfo, pos: Int) {
                deletePayment(paymentInfo)
            }

            override fun chooseDefault(paymentInfo: PaymentInfo, pos: Int) {
                setDefaultPayment(paymentInfo, pos)
            }
        })

        findViewById<AppCompatButton>(R.id.btn_add).setOnClickListener {
            startActivity(Intent(this, PaymentRegionDialog::class.java))
        }
    }

    override fun initData() {
        getPaymentList()
    }

    override fun requestError() {

    }

    private fun getPaymentList() {
        launchOnUI {
            when (val result = PageRequest.getPaymentList(null)) {
                is ResultData.Success -> {
                    // Replaces all rows, so a reload also drops accounts removed elsewhere.
                    adapter.setList(result.data)
                }

                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    private fun setDefaultPayment(paymentInfo: PaymentInfo, pos: Int) {
        launchOnUI {
            when (val result = PageRequest.setDefaultPayment(paymentInfo.id)) {
                is ResultData.Success -> {
                    // Only the local mark moves and the list is not reloaded, so this relies on
                    // pos still pointing at the row that was tapped.
                    adapter.selectDefault(pos)
                }

                is ResultData.Error -> {
                    // On failure the list is left as it was, so the previous default stays marked.
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    // Loads the list again, since removing the default account moves the default to another one.
    private fun deletePayment(paymentInfo: PaymentInfo) {
        launchOnUI {
            when (val result = PageRequest.deletePayment(paymentInfo.id)) {
                is ResultData.Success -> {
                    // The reload after a removal is also what shows the default moved by the
                    // server.
                    getPaymentList()
                }

                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; the reload itself runs
     * through launchOnUI.
     */
    @Subscribe
    fun paymentAddComplete(event: PaymentAddCompleteEvent) {
        getPaymentList()
    }
}
