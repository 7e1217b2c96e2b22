/*
 * Shows theme groups as a vertical list in which each row has a group name and its own horizontal
 * list of theme previews, drawn by LinkThemeListAdapter. A tap on any preview in an inner list is
 * passed up through this adapter's single listener, so callers register once here rather than on
 * each inner adapter. The inner callback reads the listener field only when a tap happens, so a
 * listener set after rows are bound still receives selections.
 */
package com.lorsanex.linkstarry.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.creator.LinkTheme
import com.lorsanex.linkstarry.model.creator.LinkThemeInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LinkThemeInfoAdapter(layoutResId: Int = R.layout.adapter_link_theme_show_item) : BaseQuickAdapter<LinkThemeInfo, BaseViewHolder>(layoutResId) {

    /**
     * 主题选择监听
     */
    private var listener: OnThemeInfoSelectListener? = null


    /**
     * 清空数据
     */
    fun clearData() {
        // Empties the backing list in place and then redraws every row, leaving the list blank.
        this.data.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置主题选择监听
     */
    fun setListener(listener: OnThemeInfoSelectListener) {
        this.listener = listener
    }

    /**
     * 主题选择监听
     */
    interface OnThemeInfoSelectListener {
        fun onThemeSelected(info: LinkTheme)
    }

    /**
     * 绑定主题分组及其主题列表
     */
    override fun convert(helper: BaseViewHolder, info: LinkThemeInfo) {
        helper.setText(R.id.theme_name, info.name)
        val rvThemeList = helper.getView<RecyclerView>(R.id.recyclerview_theme)
        // Each bind builds a new inner adapter and layout manager, so a recycled row never shows a
        // previous group's themes or keeps its horizontal scroll position.
        val listAdapter = LinkThemeListAdapter()
        val linearLayoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        rvThemeList.layoutManager = linearLayoutManager
        rvThemeList.adapter = listAdapter
        listAdapter.setListener(object : LinkThemeListAdapter.OnThemeSuggestSelectListener {
            override fun onThemeSelected(info: LinkTheme) {
                listener?.onThemeSelected(info)
            }
        })
        // Replaces the inner list's data with this group's children, so the inner list holds only
        // this group's themes.
        listAdapter.setList(info.children)
    }


}
