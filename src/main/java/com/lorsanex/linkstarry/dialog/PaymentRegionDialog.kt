/*
 * A full-width activity styled as a dialog that lists payout countries from getBankCardCountry.
 * The forSign extra, read in initView, chooses the mode. In sign mode the currencies are hidden
 * and a tap returns the chosen country. Otherwise a tap fetches that country's payment types and
 * starts an add-account screen, and the activity stays open, registered on the event bus, until a
 * PaymentAddCompleteEvent finishes it. onDestroy unregisters in both modes.
 */
package com.lorsanex.linkstarry.dialog

import android.graphics.Color
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.PaymentCountryAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.PaymentRegion
import com.lorsanex.linkstarry.model.event.PaymentAddCompleteEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.payment.AddAustraliaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddBankAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddIndonesiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddJapanAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddMalaysiaAccountActivity
import com.lorsanex.linkstarry.ui.payment.AddPaymentENSelectActivity
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import org.greenrobot.eventbus.Subscribe

/**
 * Country chooser for payouts. With the "forSign" extra it only returns the chosen country
 * (result 10000, "code" and "name"); otherwise the country's payment types open the matching
 * add-account form, and PaymentAddCompleteEvent closes it.
 */
class PaymentRegionDialog : BaseActivity(), View.OnClickListener {

    private val adapter by lazy { PaymentCountryAdapter() }

    /**
     * Set once in initView from the intent, and false unless the caller passes true.
     */
    private var forSign = false

    override fun getLayoutResId(): Int {
        return R.layout.dialog_payment_region
    }

    override fun requestError() {

    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        // Read before the adapter and its listener are set up, because both depend on it.
        forSign = intent.getBooleanExtra("forSign", false)
        val layoutAll = findViewById<View>(R.id.layout_all)
        layoutAll.layoutParams = layoutAll.layoutParams.apply {
            width = DensityUtils.getScreenWidth(this@PaymentRegionDialog)
        }
        findViewById<AppCompatTextView>(R.id.title_tv).text =
            getString(R.string.link_payment_region_dialog_title)
        findViewById<View>(R.id.close).setOnClickListener(this)

        val regionRv = findViewById<RecyclerView>(R.id.region_rv)
        regionRv.layoutManager = LinearLayoutManager(this)
        regionRv.adapter = adapter
        // The payout currency matters only when adding an account.
        adapter.setShowCurrency(!forSign)
        adapter.setListener(object : PaymentCountryAdapter.OnCountrySelectListener {
            override fun onCountrySelected(region: PaymentRegion, position: Int) {
                if (forSign) {
                    val intent = Intent()
                    intent.putExtra("code", region.countryCode)
                    intent.putExtra("name", region.countryName)
                    setResult(10000, intent)
                    finish()
                } else {
                    // A null country code is sent as an empty string.
                    getPaymentType(region.countryCode ?: "")
                }
            }
        })
        if (!forSign) {
            // Only the add-account mode waits for the completion event, so only that mode
            // registers.
            EventBusUtils.register(this)
        }
    }

    override fun initData() {
        launchOnUI {
            // The country list loads once. An Error shows its message as a toast, and any other
            // result does nothing.
            when (val result = PageRequest.getBankCardCountry()) {
                is ResultData.Success -> {
                    result.data?.let {
                        adapter.setList(it)
                    }
                }

                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    /**
     * One payment type opens the country's own form; several open the bank/IBAN choice.
     */
    private fun getPaymentType(countryCode: String) {
        launchOnUI {
            when (val result = PageRequest.getPaymentType(countryCode)) {
                is ResultData.Success -> {
                    val types = result.data
                    // Null or empty types start nothing and show nothing, and the chooser stays as
                    // it was.
                    if (!types.isNullOrEmpty()) {
                        // More than one type always opens the selection screen, whatever the
                        // country. With a single type, the country code picks the form: for
                        // example, "JP" opens AddJapanAccountActivity, while "FR" falls through to
                        // AddBankAccountActivity.
                        val form = when {
                            types.size > 1 -> AddPaymentENSelectActivity::class.java
                            countryCode == "ID" -> AddIndonesiaAccountActivity::class.java
                            countryCode == "JP" -> AddJapanAccountActivity::class.java
                            countryCode == "MY" -> AddMalaysiaAccountActivity::class.java
                            countryCode == "AU" -> AddAustraliaAccountActivity::class.java
                            else -> AddBankAccountActivity::class.java
                        }
                        // The qualified this gives the activity as the context, rather than the
                        // coroutine's receiver.
                        val intent = Intent(this@PaymentRegionDialog, form)
                        intent.putExtra("countryCode", countryCode)
                        // Only the first type is passed, even when several were returned and the
                        // selection screen opens.
                        intent.putExtra("paymentType", types[0].paymentType)
                        startActivity(intent)
                    }
                }

                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Depends on the event bus registration made in initView, and without it this is never called.
     */
    @Subscribe
    fun paymentAddComplete(event: PaymentAddCompleteEvent) {
        // Closes the chooser once an add-account screen reports success, so the user comes back
        // past it.
        finish()
    }
}
