package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.adapter.LinkEarningsTransactionListAdapter

// Lazy initializer for the fragment's transaction list adapter
object TransactionListAdapterFactory : () -> LinkEarningsTransactionListAdapter {
    /**
     * Each call builds a new adapter instance. Nothing is cached here.
     */
    override fun invoke(): LinkEarningsTransactionListAdapter {
        return LinkEarningsTransactionListAdapter()
    }
}
