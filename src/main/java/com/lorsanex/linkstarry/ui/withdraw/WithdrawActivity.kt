/*
 * Runs a withdrawal with one button that creates, then signs, then submits. It loads the user's
 * currency accounts and payout accounts. Once both a currency and a default payout account are
 * known, it shows the fee and, as the amount is typed, what the payout comes to. The first tap
 * creates the withdrawal and locks the amount. If invoices come back, the next tap opens the
 * signing screen, whose InvoiceSignEvent stores the signature, and the last tap submits and opens
 * the result. withdrawId and signFileId, set by those steps, decide what each tap does.
 */
package com.lorsanex.linkstarry.ui.withdraw

import android.graphics.Color
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.EarningsOptionSelectAdapter
import com.lorsanex.linkstarry.adapter.WithdrawInvoiceV2Adapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.CurrencyAccountInfo
import com.lorsanex.linkstarry.model.app.PaymentInfo
import com.lorsanex.linkstarry.model.event.InvoiceSignEvent
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提现: an amount in one of the user's currencies to the default payout account. The created
 * withdrawal brings its invoices as cards; they are signed in WithdrawInvoiceSignActivity and
 * then the withdrawal is submitted.
 */
class WithdrawActivity : BaseActivity() {

    private val optionAdapter = EarningsOptionSelectAdapter()
    private val invoiceAdapter = WithdrawInvoiceV2Adapter()
    /**
     * Kept in the same order as the currency options, so an option's position indexes this list.
     */
    private var accounts: List<CurrencyAccountInfo> = listOf()
    /**
     * Currency of the selected account. It stays empty until one is chosen, and while empty the
     * fee and rate requests return early.
     */
    private var currency = ""
    /**
     * The default payout account. It is null until getPayment finds one, or when none is marked
     * default, and a null value stops fee, rate and create.
     */
    private var payment: PaymentInfo? = null
    /**
     * Set once withdrawCreate succeeds; from then on the button no longer creates.
     */
    private var withdrawId: String? = null
    /**
     * Set by invoiceSign from the event. While invoices are shown and this is null, the button
     * opens the signing screen.
     */
    private var signFileId: String? = null
    private var saveOpen: String? = null

    override fun getLayoutResId() = R.layout.activity_withdraw

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // Registered here and unregistered in onDestroy, so the signing event reaches this screen
        // even while the signing screen is on top of it.
        EventBusUtils.register(this)
        findViewById<AppCompatTextView>(R.id.tv_title).text = getString(R.string.link_earnings_balance_withdraw)
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        val currencyRv = findViewById<RecyclerView>(R.id.currency_rv)
        currencyRv.layoutManager = LinearLayoutManager(this)
        currencyRv.adapter = optionAdapter
        optionAdapter.setListener(object : EarningsOptionSelectAdapter.OnOptionSelectListener {
            override fun onOptionSelected(option: String, position: Int) {
                optionAdapter.setSelectPosition(position)
                selectCurrency(position)
            }
        })
        val invoiceRv = findViewById<RecyclerView>(R.id.invoice_rv)
        invoiceRv.layoutManager = LinearLayoutManager(this)
        invoiceRv.adapter = invoiceAdapter
        // Every edit, including clearing the field, asks for the rate again.
        findViewById<AppCompatEditText>(R.id.et_amount).doAfterTextChanged { getWithdrawRate() }
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            val id = withdrawId
            // With no withdrawal yet, a tap creates one. With withdrawId set, two invoices and no
            // signature, it opens signing. After the signature, or when the withdrawal has no
            // invoices, it submits.
            when {
                id == null -> withdrawCreate()
                invoiceAdapter.data.isNotEmpty() && signFileId == null ->
                    startActivity(Intent(this, WithdrawInvoiceSignActivity::class.java))
                else -> withdrawSubmit(id)
            }
        }
    }

    override fun initData() {
        // Both loads run at once, and each ends by asking for fee and rate. Because of the guards
        // in those methods, only the load that finishes second, when both currency and payment are
        // set, actually sends the requests.
        getAccounts()
        getPayment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun requestError() {}

    private fun getAccounts() {
        launchOnUI {
            when (val result = PageRequest.getCurrencyAccount()) {
                is ResultData.Success -> {
                    accounts = result.data ?: listOf()
                    optionAdapter.setList(accounts.map { it.currency })
                    // The first account is selected for the user. An empty list selects nothing
                    // and leaves currency empty.
                    if (accounts.isNotEmpty()) selectCurrency(0)
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message)
            }
        }
    }

    private fun selectCurrency(position: Int) {
        // position must be within accounts; it comes from the option list built from this same
        // list.
        val account = accounts[position]
        currency = account.currency
        // Shows the symbol and balance separated by a space, such as "$ 120.50".
        findViewById<AppCompatTextView>(R.id.balance_tv).text = "${account.currencySymbol} ${account.balance}"
        getWithdrawFee()
        getWithdrawRate()
    }

    /**
     * The default payout account; without one, account_tv says so.
     */
    private fun getPayment() {
        launchOnUI {
            when (val result = PageRequest.getPaymentList("1")) {
                is ResultData.Success -> {
                    // Only an entry with defaultPayment 1 is used, so if none is marked, payment
                    // becomes null even when payout accounts exist.
                    payment = result.data?.firstOrNull { it.defaultPayment == 1 }
                    val p = payment
                    findViewById<AppCompatTextView>(R.id.account_tv).text =
                        if (p == null) getString(R.string.link_withdraw_account_empty) else "${p.bankName} (${p.accountNumber})"
                    getWithdrawFee()
                    getWithdrawRate()
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message)
            }
        }
    }

    private fun getWithdrawFee() {
        // Needs both a payout account and a currency. The fee query also sends the payout
        // account's currency and country code.
        val p = payment ?: return
        if (currency.isEmpty()) return
        launchOnUI {
            when (val result = PageRequest.getWithdrawFee(currency, p.currency, p.countryCode)) {
                is ResultData.Success -> {
                    result.data?.let {
                        // Fills the fee text with the rate and the minimum fee plus its currency.
                        // A success without data leaves the previous text.
                        findViewById<AppCompatTextView>(R.id.fee_tv).text =
                            getString(R.string.link_withdraw_fee_text, it.feeRate, "${it.minFee} ${it.feeCurrency}")
                    }
                }
                is ResultData.Error -> {}
            }
        }
    }

    /**
     * What the amount gives in the account's currency; cleared while the amount is empty or
     * not accepted.
     */
    private fun getWithdrawRate() {
        val p = payment ?: return
        val amount = findViewById<AppCompatEditText>(R.id.et_amount).text.toString()
        val rateTv = findViewById<AppCompatTextView>(R.id.rate_tv)
        // An empty amount or currency clears the text at once instead of sending a request.
        if (amount.isEmpty() || currency.isEmpty()) {
            rateTv.text = ""
            return
        }
        launchOnUI {
            // The amount is sent as typed. The server's answer fills the text, and a failure
            // clears it.
            when (val result = PageRequest.withdrawRate(amount, currency, p.currency, p.countryCode)) {
                is ResultData.Success -> {
                    result.data?.let {
                        rateTv.text = getString(R.string.link_withdraw_receive_text,
                            "${it.receiveAmount} ${it.targetCurrency}", "${it.fee} ${it.feeCurrency}")
                    }
                }
                is ResultData.Error -> rateTv.text = ""
            }
        }
    }

    private fun withdrawCreate() {
        val amount = findViewById<AppCompatEditText>(R.id.et_amount).text.toString()
        // Checks the amount first and then the payout account, stopping at the first missing one
        // with its message.
        if (amount.isEmpty()) {
            ToastUtils.show(getString(R.string.link_withdraw_amount_empty))
            return
        }
        if (payment == null) {
            ToastUtils.show(getString(R.string.link_withdraw_account_empty))
            return
        }
        val bean = JSONObject()
        bean["amount"] = amount
        // Only the amount and currency are sent. The payout account is checked above but is not
        // part of this body.
        bean["currency"] = currency
        launchOnUI {
            when (val result = PageRequest.withdrawCreate(bean)) {
                is ResultData.Success -> {
                    result.data?.let {
                        withdrawId = it.withdrawId
                        // The returned invoices become the cards. The amount field is disabled, so
                        // the typed amount can no longer change after the withdrawal is created.
                        invoiceAdapter.setList(it.invoices)
                        findViewById<RecyclerView>(R.id.invoice_rv).visibility = View.VISIBLE
                        findViewById<AppCompatEditText>(R.id.et_amount).isEnabled = false
                        // The label reads submit when no invoices came back and sign otherwise,
                        // matching the branch the next tap takes.
                        findViewById<AppCompatButton>(R.id.btn_submit).text = getString(
                            if (invoiceAdapter.data.isEmpty()) R.string.link_withdraw_submit else R.string.link_withdraw_sign
                        )
                    }
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message)
            }
        }
    }

    /**
     * The signature goes on every invoice card, and its file id and save switch with the submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun invoiceSign(event: InvoiceSignEvent) {
        // Once signFileId is set, the next tap submits instead of opening the signing screen
        // again.
        signFileId = event.fileId
        saveOpen = event.saveOpen
        invoiceAdapter.setSignDownloadForAll(event.fileId)
        findViewById<AppCompatButton>(R.id.btn_submit).text = getString(R.string.link_withdraw_submit)
    }

    private fun withdrawSubmit(id: String) {
        val bean = JSONObject()
        // Fields still null are left out of the body, so a withdrawal without invoices submits an
        // empty object.
        signFileId?.let { bean["fileId"] = it }
        saveOpen?.let { bean["saveOpen"] = it }
        launchOnUI {
            when (val result = PageRequest.withdrawSubmit(id, bean)) {
                is ResultData.Success -> {
                    val intent = Intent(this@WithdrawActivity, WithdrawalShowActivity::class.java)
                    // The submit result goes to the result screen as the info extra, and this
                    // screen then finishes, so Back does not return to the submitted form.
                    intent.putExtra("info", result.data)
                    startActivity(intent)
                    finish()
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message)
            }
        }
    }
}
