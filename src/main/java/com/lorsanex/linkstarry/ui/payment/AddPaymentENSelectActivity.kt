/*
 * Shows a choice between two ways of adding a payment account and forwards the incoming
 * countryCode extra to the chosen add-account screen. Each choice also sends a paymentType: "1"
 * for the bank screen and "2" for the IBAN screen. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so a later PaymentAddCompleteEvent closes this screen as
 * well.
 */
package com.lorsanex.linkstarry.ui.payment

import android.graphics.Color
import android.content.Intent
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.event.PaymentAddCompleteEvent
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.xuexiang.xui.utils.StatusBarUtils

import org.greenrobot.eventbus.Subscribe

class AddPaymentENSelectActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_payment_en_select
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // This registration is paired with the unregister in onDestroy, so the subscriber method
        // below can receive events only while this activity exists.
        EventBusUtils.register(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            getString(R.string.link_withdraw_payment_en_select_title)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.layout_bank).setOnClickListener {
            // Here `intent` is still the activity's incoming intent, because the next line shadows
            // it with a local. The extra must therefore be read first; it is null when the caller
            // did not supply it, and it is passed on unchanged.
            val countryCode: String? = intent.getStringExtra("countryCode")
            val intent = Intent(this, AddEnBankAccountActivity::class.java)
            intent.putExtra("countryCode", countryCode)
            // The value "1" marks the bank choice, and the IBAN handler sends "2".
            intent.putExtra("paymentType", "1")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_iban).setOnClickListener {
            val countryCode: String? = intent.getStringExtra("countryCode")
            val intent = Intent(this, AddIBANAccountActivity::class.java)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("paymentType", "2")
            startActivity(intent)
        }
    }

    override fun requestError() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * AddSuccessActivity's done button posts this event, so this selection screen closes together
     * with the rest of the add flow.
     */
    @Subscribe
    fun paymentAddComplete(event: PaymentAddCompleteEvent) {
        finish()
    }
}
