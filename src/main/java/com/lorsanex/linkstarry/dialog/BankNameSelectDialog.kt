/*
 * An activity laid out as a full-width dialog. initData loads the banks for the intent's
 * countryCode and shows them grouped by initial. Each search keystroke filters the cached bankList
 * by case-insensitive substring and regroups the result. Choosing a bank in the category adapter
 * sets the result and finishes, and the close button finishes without a result. bankList stays
 * null until a load succeeds, so typing before then changes nothing.
 */
package com.lorsanex.linkstarry.dialog

import android.graphics.Color
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.BankNameSelectCateAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.BankName
import com.lorsanex.linkstarry.model.app.BankNameGroup
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.InitialLetterUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import kotlinx.android.synthetic.main.dialog_bank_name_select.*

/**
 * Bank picker of a country, grouped by initial, with a search. Returns result 10000 with
 * "bankId" and "bankName".
 */
class BankNameSelectDialog : BaseActivity(), View.OnClickListener {

    private val adapter by lazy { BankNameSelectCateAdapter() }

    // Scratch list for search matches, cleared on every text change.
    private val results = mutableListOf<BankName>()
    // The full list from the server. Searches always filter this list, never the previous results.
    var bankList: List<BankName>? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_bank_name_select
    }

    override fun requestError() {

    }

    override fun initData() {
        launchOnUI {
            val countryCode = intent.getStringExtra("countryCode")
            // A missing countryCode extra is sent as an empty string.
            when (val data = PageRequest.getBankNameList(countryCode ?: "")) {
                is ResultData.Success -> {
                    // Null data on success leaves the list empty and bankList null.
                    data.data?.let {
                        bankList = it
                        adapter.setList(groupByInitial(it))
                    }
                }

                is ResultData.Error -> {
                    ToastUtils.show(data.exception.message ?: "")
                }

                else -> {}
            }
        }
    }

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        // Sets the root view's width to the full screen width in pixels.
        layout_all.layoutParams = layout_all.layoutParams.apply {
            width = DensityUtils.getScreenWidth(this@BankNameSelectDialog)
        }
        title_tv.text = getString(R.string.link_insights_earnings_bank_name_dialog_title)
        close.setOnClickListener(this)

        cate_rv.layoutManager = LinearLayoutManager(this)
        cate_rv.adapter = adapter
        adapter.setListener(object : BankNameSelectCateAdapter.OnBankNameSelectedListener {
            override fun onBankNameSelected(bank: BankName) {
                val intent = Intent()
                intent.putExtra("bankId", bank.id)
                intent.putExtra("bankName", bank.name)
                // The caller reads back result code 10000 together with these two extras.
                setResult(10000, intent)
                finish()
            }
        })

        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                results.clear()
                // The query is trimmed, so a query of only spaces shows the whole list again.
                val query = s.toString().trim()
                bankList?.let { list ->
                    adapter.clearData()
                    if (query.isNotEmpty()) {
                        list.forEach {
                            if (it.name.lowercase().contains(query.lowercase())) {
                                results.add(it)
                            }
                        }
                        // When nothing matches, the list stays cleared and shows no groups.
                        if (results.isNotEmpty()) {
                            adapter.setList(groupByInitial(results))
                        }
                    } else {
                        adapter.setList(groupByInitial(list))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Banks keep their input order within each initial; the initials are sorted.
    private fun groupByInitial(list: List<BankName>): MutableList<BankNameGroup> {
        // Every name must be non-empty, because name[0] is read. For example, if "Beta", "Alpha"
        // and "Bank" map to B, A and B, the groups are A [Alpha] and B [Beta, Bank].
        val initials = list.map { InitialLetterUtils.getInitialLetter(it.name[0]) }.toSortedSet()
        return initials.map { initial ->
            BankNameGroup(initial.toString(), list.filter {
                InitialLetterUtils.getInitialLetter(it.name[0]) == initial
            })
        }.toMutableList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                finish()
            }
        }
    }
}
