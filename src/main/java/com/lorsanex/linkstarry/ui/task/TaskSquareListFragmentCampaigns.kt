/*
 * Fetches campaign pages for TaskSquareListFragment and feeds them into its per-fragment adapter,
 * stopping the SmartRefreshLayout spinners on every outcome. The fragment's filter fields go into
 * PageRequest.campaignList. The result then updates page and lastIndex, which persist on the
 * fragment between calls. The fragment's view must exist when the request returns.
 */
package com.lorsanex.linkstarry.ui.task

import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A refresh restarts at page 1; otherwise the next page is requested, and page moves on only once
 * that page has answered.
 */
suspend fun TaskSquareListFragment.loadCampaignList(isRefresh: Boolean) {
    if (isRefresh) {
        page = 1
    }
    // With page at 3, a load-more asks for 4 and a refresh asks for 1.
    val requested = if (isRefresh) page else page + 1

    when (val result = PageRequest.campaignList(
        page = requested,
        sort = sort,
        type = type,
        category = category,
        country = country,
        currency = currency,
        minPrice = minPrice,
        maxPrice = maxPrice
    )) {
        is ResultData.Success -> {
            page = requested
            result.data?.let {
                if (it.isNotEmpty()) {
                    if (isRefresh) {
                        // lastIndex is the adapter position of the last row, so ten rows give 9.
                        lastIndex = it.size - 1
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                        adapter.setList(it)
                        startAnim()
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                        adapter.addData(it)
                        // Rebinds the row that was last before this page; ten more rows then move
                        // lastIndex from 9 to 19.
                        adapter.notifyItemChanged(lastIndex)
                        lastIndex += it.size
                    }
                } else {
                    if (isRefresh) {
                        // An empty first page clears old rows for the empty view, while an empty
                        // later page keeps them.
                        adapter.clearData()
                        adapter.setEmptyView(emptyView)
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                }
            } ?: run {
                // Null data leaves the list as it was.
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
            }
        }
        is ResultData.Error -> {
            val message = result.exception.message
            // Both spinners stop because this path serves refresh and load-more alike.
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
            ToastUtils.show(message ?: "")
        }
    }
}
