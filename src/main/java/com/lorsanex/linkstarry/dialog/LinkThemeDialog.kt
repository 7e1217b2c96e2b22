/*
 * A dialog that lists the LinkThemeInfo groups through LinkThemeInfoAdapter. It wraps the caller's
 * listener, so a chosen LinkTheme first dismisses the dialog and then reaches the caller.
 */
package com.lorsanex.linkstarry.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LinkThemeInfoAdapter
import com.lorsanex.linkstarry.model.creator.LinkTheme
import com.lorsanex.linkstarry.model.creator.LinkThemeInfo

/**
 * The suggested themes by group; tapping one reports it and closes the dialog.
 */
class LinkThemeDialog(
    context: Context,
    private val list: List<LinkThemeInfo>,
    private val listener: LinkThemeInfoAdapter.OnThemeInfoSelectListener
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_link_theme)
        val adapter = LinkThemeInfoAdapter()
        adapter.setListener(object : LinkThemeInfoAdapter.OnThemeInfoSelectListener {
            override fun onThemeSelected(info: LinkTheme) {
                // Because dismissal comes first, the caller's handler runs while this dialog is
                // already closing.
                dismiss()
                listener.onThemeSelected(info)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview_theme_group).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The data is set after the adapter is attached to the list, and an empty list simply
        // shows no groups.
        adapter.setList(list)
    }
}
