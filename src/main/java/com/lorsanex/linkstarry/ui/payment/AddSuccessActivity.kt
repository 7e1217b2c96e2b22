/*
 * Confirmation screen shown after a payment method has been added. Its only action is a done
 * button.
 */
package com.lorsanex.linkstarry.ui.payment

import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.event.PaymentAddCompleteEvent
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.xuexiang.xui.utils.StatusBarUtils

class AddSuccessActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_payment_add_complete
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // The event is posted before finish so that subscribed screens, such as the selection
        // screen, also close, and one tap unwinds the whole flow.
        findViewById<AppCompatButton>(R.id.btn_done).setOnClickListener {
            EventBusUtils.post(PaymentAddCompleteEvent())
            finish()
        }
    }

    override fun requestError() {

    }
}
