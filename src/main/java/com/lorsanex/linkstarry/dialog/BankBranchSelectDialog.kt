/*
 * Full-width activity that loads the bank branches for the "bankId" intent extra and shows them
 * grouped by initial letter. It returns the picked branch's name and code to the caller with
 * result code 10001. initData fills bankList. The search box's text watcher then filters bankList
 * by case-insensitive substring and regroups the matches. Clearing the query restores the full
 * grouping.
 */
package com.lorsanex.linkstarry.dialog

import android.graphics.Color
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.BankBranchSelectCateAdapter
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.app.BankBranch
import com.lorsanex.linkstarry.model.app.BankBranchGroup
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.InitialLetterUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import kotlinx.android.synthetic.main.dialog_bank_name_select.*

class BankBranchSelectDialog : BaseActivity(), View.OnClickListener {

    private var mContext: Activity? = null
    // Assigned in initView; requestError only dismisses it, so that call depends on initView
    // having run first.
    private lateinit var mMiniLoadingDialog: MiniLoadingDialog

    private val adapter by lazy { BankBranchSelectCateAdapter() }

    override fun requestError() {
        mMiniLoadingDialog.dismiss()
    }


    // Rebuilt by every groupByInitial call: one string per group, in the same sorted order as the
    // groups.
    var initialList = mutableListOf<String>()
    // Holds the search matches; it is cleared on each text change before it is refilled.
    private val results = mutableListOf<BankBranch>()
    // Full unfiltered list from the last successful fetch. It stays null until then, so typing
    // before the load finishes shows nothing.
    var bankList:MutableList<BankBranch>? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_bank_name_select
    }

    override fun initData() {

        launchOnUI {
            // A missing extra is sent as an empty id rather than skipping the request.
            val bankId = intent.getStringExtra("bankId")
            when (val data = PageRequest.getBankBranchList(bankId ?: "")) {
                is ResultData.Success -> {
                    // A null payload leaves the list empty and bankList null.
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
        // Forces the root layout to the full screen width.
        layout_all.layoutParams = layout_all.layoutParams.apply {
            width = DensityUtils.getScreenWidth(this@BankBranchSelectDialog)
        }
        title_tv.text =
            this@BankBranchSelectDialog.getString(R.string.link_insights_earnings_branch_name_dialog_title)
        close.setOnClickListener(this)
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this, getString(R.string.loading_normal))


        cate_rv.layoutManager = LinearLayoutManager(mContext)
        cate_rv.adapter = adapter
        adapter.setListener(object : BankBranchSelectCateAdapter.OnBankBranchSelectListener {
            override fun onSelect(item: BankBranch) {
                val intent = Intent()
                intent.putExtra("branchName", item.name)
                intent.putExtra("code", item.code)
                // Callers must check for 10001 and read the "branchName" and "code" extras.
                setResult(10001, intent)
                finish()

            }
        })

        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                results.clear()
                val query = s.toString().trim()
                // The adapter is cleared before matching, and setList runs only when something
                // matched. A query with no hits therefore leaves the list empty rather than
                // showing stale results.
                if (query.isNotEmpty()) {
                    adapter.clearData()
                    bankList?.let { list ->
                        list.forEachIndexed { _, branch ->
                            if (branch.name.lowercase().contains(query.lowercase())) {
                                results.add(branch)
                            }
                        }
                        if (results.isNullOrEmpty().not()) {
                            adapter.setList(groupByInitial(results))
                        }
                    }
                } else {
                    // An empty or all-whitespace query regroups the whole fetched list.
                    bankList?.let { list ->
                        val groupBy = groupByInitial(list)
                        adapter.clearData()
                        adapter.setList(groupBy)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Within each initial, branches keep their input order. initialList is cleared and refilled
    // with the sorted initials, one per group. Every name must be non-empty, since name[0] throws
    // otherwise.
    private fun groupByInitial(list: MutableList<BankBranch>): MutableList<BankBranchGroup> {
        initialList.clear()
        val groups = mutableListOf<BankBranchGroup>()
        // 获取所有唯一的Initial并按字母排序
        val initials = list.map { it.name[0] }.map { InitialLetterUtils.getInitialLetter(it) }.toSet()
            .toMutableList().also { it.sort() }

        // Each initial rescans the whole list, so the cost is initials × branches. For example, if
        // the first and third branches map to K and the second maps to J, the result is
        // J:[second], K:[first, third].
        initials.forEach {
            initialList.add(it.toString())
            val branches = mutableListOf<BankBranch>()
            list.forEach { branch ->
                if (it == InitialLetterUtils.getInitialLetter(branch.name[0])) {
                    branches.add(branch)
                }
            }
            groups.add(BankBranchGroup(it.toString(), branches))
        }
        return groups
    }

    // Close finishes without calling setResult, so the caller gets the default cancelled result
    // and no extras.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
