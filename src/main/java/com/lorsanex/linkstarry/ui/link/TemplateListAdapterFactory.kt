package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.adapter.LinkEarningsTemplateListAdapter

// Lazy initializer for the fragment's template list adapter
object TemplateListAdapterFactory : () -> LinkEarningsTemplateListAdapter {
    /**
     * Each call builds a new adapter instance. Nothing is cached here.
     */
    override fun invoke(): LinkEarningsTemplateListAdapter {
        return LinkEarningsTemplateListAdapter()
    }
}
