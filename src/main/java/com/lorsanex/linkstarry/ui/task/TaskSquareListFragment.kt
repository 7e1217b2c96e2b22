/*
 * Builds the task square: a vertical campaign list, a horizontal row of category tags and a
 * single-choice flow of sort tags, all under one SmartRefreshLayout. initViews wires the lists and
 * starts two loads: the categories and the first batch of campaigns. initListeners calls
 * loadCampaignList(true) when a category or sort tag changes or the user pulls to refresh, and
 * loadCampaignList(false) on load more. Tapping a row fetches the campaign's detail, confirms in a
 * dialog and then applies, and a successful application reloads the list. The tag listeners keep
 * the chosen sort and category in the fragment's fields.
 */
package com.lorsanex.linkstarry.ui.task

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.TaskFilterTagAdapter
import com.lorsanex.linkstarry.adapter.TaskSquareListAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.task.CampaignInfo
import com.lorsanex.linkstarry.model.ui.TaskFilterTag
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout
import ui.adapter.TagAdapter

/**
 * The task square: campaigns filtered by category tags and a sort tag, with pull to refresh and
 * load more. A row shows the campaign's detail and offers to apply.
 */
class TaskSquareListFragment : BaseFragment() {

    /**
     * Filter and paging state is public, so it can be set from outside the fragment. Within this
     * class only sort and category are written, both by the tag listeners.
     */
    var page = 1
    var sort: Int? = null
    var type: String? = null
    var category: String? = null
    var country: String? = null
    var currency: String? = null
    var minPrice: Int? = null
    var maxPrice: Int? = null
    var lastIndex = 0
    /**
     * Inflated once in initViews, so nothing may read it before initViews has run.
     */
    lateinit var emptyView: View

    /**
     * Created on first use, which is in initViews when the filter list is given its adapter.
     */
    private val filterAdapter by lazy { TaskFilterTagAdapter() }

    /** Category ids in the order of the filter tags. */
    private val categoryIds = ArrayList<String?>()

    override fun getLayoutId(): Int = R.layout.fragment_task_square_list

    override fun initViews() {
        // Inflated with a null parent, so the layout_ attributes of its root are not applied until
        // it is attached somewhere.
        emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_task_empty, null)
        requireView().findViewById<RecyclerView>(R.id.task_rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = this@TaskSquareListFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.filter_rv).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = filterAdapter
        }
        val sortAdapter = TagAdapter(requireContext())
        // The sort labels come from a string array, and their positions, counted from 0, become
        // the sort codes in the listener.
        sortAdapter.addTags(resources.getStringArray(R.array.task_square_sort_items).toList())
        requireView().findViewById<FlowTagLayout>(R.id.sort_flow).apply {
            // Single check mode keeps at most one sort tag selected, which is why the listener
            // reads only the first entry of the selection.
            setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE)
            setAdapter(sortAdapter)
        }
        // The categories and the first campaigns load in separate coroutines, so the campaign list
        // can arrive before the filter tags do.
        getCategories()
        launchOnUI { loadCampaignList(true) }
    }

    override fun initListeners() {
        val refreshView = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
        refreshView.setOnRefreshListener { launchOnUI { loadCampaignList(true) } }
        refreshView.setOnLoadMoreListener { launchOnUI { loadCampaignList(false) } }
        // One category at a time: selecting a tag clears the others, deselecting it drops the filter.
        filterAdapter.setListener(object : TaskFilterTagAdapter.OnTagSelectListener {
            override fun onTagSelected(index: Int, task: TaskFilterTag) {
                // The tapped tag's new state is saved before clearSelection resets every tag, then
                // restored. The tapped tag ends up as the only selected one, or, if it was just
                // deselected, no tag is selected.
                val selected = task.isSelect
                filterAdapter.clearSelection()
                task.isSelect = selected
                // categoryIds is filled in the same order as the tags, so index 2 gives the third
                // category's id.
                category = if (selected) categoryIds[index] else null
                launchOnUI { loadCampaignList(true) }
            }
        })
        // Sort tags are 1 newest, 2 price high to low, 3 price low to high, 4 most applied.
        requireView().findViewById<FlowTagLayout>(R.id.sort_flow).setOnTagSelectListener { _, _, selectedList ->
            sort = if (selectedList.isEmpty()) null else selectedList[0] + 1
            // The sort above is the position plus one: position 0 gives 1 and position 3 gives 4.
            // Unchecking the tag leaves an empty selection, and sort becomes null.
            launchOnUI { loadCampaignList(true) }
        }
        adapter.setListener(object : TaskSquareListAdapter.OnItemClickListener {
            override fun onclick(campaignInfo: CampaignInfo) {
                // A row without an id asks for the detail with an empty string.
                showCampaign(campaignInfo.id ?: "")
            }
        })
        requireView().findViewById<AppCompatTextView>(R.id.my_task_orders).setOnClickListener {
            startActivity(Intent(requireContext(), TaskOrderDetailActivity::class.java))
        }
    }

    private fun getCategories() {
        launchOnUI {
            when (val result = PageRequest.userCategory()) {
                is ResultData.Success -> {
                    val list = result.data ?: emptyList()
                    // The ids are cleared and refilled from the same list as the tags, so index i
                    // refers to the same category in both. A null data list gives no tags.
                    categoryIds.clear()
                    list.forEach { categoryIds.add(it.id) }
                    filterAdapter.setList(list.map { TaskFilterTag(it.name) })
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    /** Fetches the campaign's detail and asks before applying for it. */
    private fun showCampaign(id: String) {
        launchOnUI {
            when (val result = PageRequest.campaignDetail(id)) {
                is ResultData.Success -> {
                    // A success without detail data shows nothing and opens no dialog.
                    val info = result.data ?: return@launchOnUI
                    // The message fills its first placeholder with the campaign name and its
                    // second with the amount and currency together, such as "50 USD".
                    MainAlertDialog(requireContext())
                        .setMessage(String.format(getString(R.string.task_campaign_apply_dialog_text),
                            info.name, "${info.amount} ${info.currency}"))
                        .setPositiveText(getString(R.string.task_campaign_apply_dialog_confirm))
                        .setNegativeText(getString(R.string.cancel))
                        .setPositiveListener {
                            it.dismiss()
                            // The application uses the id passed to showCampaign, not info.id.
                            applyCampaign(id)
                        }
                        .setNegativeListener {
                            it.dismiss()
                        }
                        .show()
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    private fun applyCampaign(id: String) {
        launchOnUI {
            when (val result = PageRequest.campaignApply(id)) {
                is ResultData.Success -> {
                    ToastUtils.show(getString(R.string.task_campaign_apply_success))
                    // Called directly because this block already runs in a coroutine; the reload
                    // shows the list after the new application.
                    loadCampaignList(true)
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    /** Fades the refreshed list in. */
    fun startAnim() {
        val list = requireView().findViewById<RecyclerView>(R.id.task_rv)
        // Alpha drops to 0 first, so the 300 ms animation runs from invisible to fully shown even
        // when the list was already visible.
        list.alpha = 0f
        list.animate().alpha(1f).setDuration(300).start()
    }

    /**
     * Stops both refresh indicators, so a failed load does not leave either one spinning.
     */
    override fun loadError() {
        val refreshView = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
        refreshView.finishRefresh()
        refreshView.finishLoadMore()
    }
}
