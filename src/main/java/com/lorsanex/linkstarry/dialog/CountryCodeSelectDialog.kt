/*
 * A plain dialog that shows the given CountryCode list through CountryCodeAdapter. A choice clears
 * all marks, marks the chosen position, passes the item and its index to the caller's listener and
 * then dismisses.
 */
package com.lorsanex.linkstarry.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.CountryCodeAdapter
import com.lorsanex.linkstarry.model.app.CountryCode

/** The dialling codes in a list; choosing one marks it, tells the listener and closes. */
class CountryCodeSelectDialog(
    context: Context,
    private val list: List<CountryCode>,
    private val listener: OnCountryChooseListener
) : Dialog(context) {

    interface OnCountryChooseListener {
        fun choose(item: CountryCode, index: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_country_code_select)
        val adapter = CountryCodeAdapter()
        adapter.setList(list)
        adapter.setListener(object : CountryCodeAdapter.OnCountryCodeChooseListener {
            override fun choose(bean: CountryCode, position: Int) {
                // Every mark is cleared before the chosen row is marked, so an earlier choice is
                // not left marked beside it.
                adapter.selectAll(false)
                adapter.selectIndex(position)
                listener.choose(bean, position)
                dismiss()
            }
        })
        // This lookup must come after setContentView, because before that the view is not in the
        // dialog.
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
