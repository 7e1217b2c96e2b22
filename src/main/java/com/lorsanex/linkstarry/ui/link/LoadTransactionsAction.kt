/*
 * Fetches one page of transactions for the fragment's merchant, currency and day filter, and feeds
 * the adapter and the refresh layout. A refresh resets the start time and the page to 1, then
 * replaces the list; a load-more requests page + 1 and appends to it. Every outcome finishes both
 * indicators, except a non-empty page, which finishes only the one in use.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

suspend fun LinksInsightsEarnings2Fragment.loadTransactions(isRefresh: Boolean) {
    if (isRefresh) {
        // startTime is reset only here, so load-more requests reuse the value from the last
        // refresh.
        startTime = System.currentTimeMillis().toString()
        page = 1
    }
    // Load-more asks for the next page; page moves on only once that page has answered.
    val requested = if (isRefresh) page else page + 1
    val result = PageRequest.transactionList(merchantId, startTime, currencytext, day, requested)
    when (result) {
        is ResultData.Success -> {
            // Example: with page at 2, a failed load-more leaves page at 2, so the next try asks
            // for page 3 again.
            page = requested
            val data = result.data
            if (data != null) {
                if (data.size > 0) {
                    if (isRefresh) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                        transactionAdapter.setList(data)
                        // Totals are refetched only on a refresh that returned rows.
                        getTransactionAmount(currencytext)
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                        transactionAdapter.addData(data)
                    }
                } else {
                    // An empty refresh clears the old rows and shows emptyView; an empty load-more
                    // leaves the list as it is.
                    if (isRefresh) {
                        transactionAdapter.clearTransactions()
                        transactionAdapter.removeEmptyView()
                        transactionAdapter.setEmptyView(emptyView)
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                }
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            }
        }
        is ResultData.Error -> {
            val exception = result.exception
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            ToastUtils.show(
                exception.message ?: ""
            )
        }
    }
}
