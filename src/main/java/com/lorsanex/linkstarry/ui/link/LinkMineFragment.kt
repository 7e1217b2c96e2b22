/*
 * Shows the creator's link page and switches between the links list and three child pages with one
 * row of tabs. onResume reloads the page info and the link list each time, so edits made on other
 * screens appear on return. The shared adapter feeds the RecyclerView and the drag helper and
 * reports clicks and finished reorders back here; reorders are sent to the server as a list of
 * ids. Picking a new avatar shows the loading dialog, which loadError dismisses.
 */
package com.lorsanex.linkstarry.ui.link

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.CreatorLinkListAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.creator.LinkPageInfo
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.ShareDealUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LinksListTouchHelperCallback
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import java.util.ArrayList

/**
 * The creator's link page: avatar, name and code, sharing, the links (drag to reorder), and the
 * theme and insights pages under their tabs.
 */
class LinkMineFragment : BaseFragment() {

    lateinit var mMiniLoadingDialog: MiniLoadingDialog

    /**
     * One instance shared by the RecyclerView, the drag helper and the listener set in
     * initListeners.
     */
    private val adapter by lazy { CreatorLinkListAdapter() }

    /**
     * Null until the first successful load; sharing does nothing before then.
     */
    private var pageInfo: LinkPageInfo? = null

    /**
     * The links tab has no entry here: it shows the list instead of a child page.
     */
    private val pages: Map<Int, Fragment> by lazy {
        mapOf(
            R.id.tab_theme to LinksThemeFragment(),
            R.id.tab_traffic to LinksInsightsTrafficFragment(),
            R.id.tab_earnings to LinksInsightsEarnings2Fragment()
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_link_mine

    override fun initViews() {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(requireContext(), getString(R.string.loading_normal))
        requireView().findViewById<RecyclerView>(R.id.recyclerview_links).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@LinkMineFragment.adapter
            // Dragging rows is handled by the callback working on the same adapter the list shows.
            ItemTouchHelper(LinksListTouchHelperCallback(this@LinkMineFragment.adapter)).attachToRecyclerView(this)
        }
        // Only the selection is set at start; showTab is not called, so the list and page
        // container keep their layout visibility.
        requireView().findViewById<AppCompatTextView>(R.id.tab_links).isSelected = true
    }

    override fun initListeners() {
        adapter.setListener(object : CreatorLinkListAdapter.OnLinkListener {
            override fun onLinkClick(info: LinkShowInfo) {
                // Plain links ("0") open the link editor, provider links their provider screen,
                // other template links their template screen.
                val page = when {
                    // A null or empty templateId counts as plain too; the template's render value
                    // 3 picks the provider screen.
                    info.templateId.isNullOrEmpty() || info.templateId == "0" -> LinkEditActivity::class.java
                    info.render == 3 -> LinkPandaAddActivity::class.java
                    else -> LinkTemplateAddActivity::class.java
                }
                startActivity(Intent(requireContext(), page).putExtra("link", info))
            }

            override fun onLinkSorted(list: List<LinkShowInfo>) {
                sortLinks(list)
            }
        })
        requireView().findViewById<AppCompatTextView>(R.id.add_link).setOnClickListener {
            startActivity(Intent(requireContext(), LinkAddActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.avatar_iv).setOnClickListener {
            CommonUtils.openGalleryPickerFromFragment(this)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // An empty pick does nothing, so the loading dialog is not shown.
                        if (result.isEmpty()) return
                        launchOnUI {
                            mMiniLoadingDialog.show()
                            uploadImgs(result.toMutableList(), "2")
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
        requireView().findViewById<ImageView>(R.id.share_iv).setOnClickListener {
            // Shares the loaded page with its URL and the value 4; before the first load the click
            // is ignored.
            pageInfo?.let { ShareDealUtils.getInstance().shareLinks(requireContext(), it, it.url, 4) }
        }
        listOf(R.id.tab_links, R.id.tab_theme, R.id.tab_traffic, R.id.tab_earnings).forEach { id ->
            requireView().findViewById<AppCompatTextView>(id).setOnClickListener { showTab(id) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from adding or editing a link, the page and its links are read again.
        loadPage()
    }

    /**
     * The links tab shows the list and hides the page container; the other tabs do the reverse and
     * replace the container's fragment with theirs. The fragments are kept in pages, so a tab
     * shows the same instance each time.
     */
    private fun showTab(id: Int) {
        listOf(R.id.tab_links, R.id.tab_theme, R.id.tab_traffic, R.id.tab_earnings).forEach {
            requireView().findViewById<AppCompatTextView>(it).isSelected = it == id
        }
        requireView().findViewById<LinearLayout>(R.id.layout_links).visibility =
            if (id == R.id.tab_links) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.page_container).visibility =
            if (id == R.id.tab_links) View.GONE else View.VISIBLE
        pages[id]?.let { childFragmentManager.beginTransaction().replace(R.id.page_container, it).commit() }
    }

    private fun loadPage() {
        launchOnUI {
            // Both requests run one after another in the same coroutine; a failure of the first
            // only toasts, and the link list is still requested.
            when (val result = PageRequest.linkPageInfo()) {
                is ResultData.Success -> {
                    pageInfo = result.data
                    requireView().findViewById<AppCompatTextView>(R.id.name_tv).text = pageInfo?.name
                    requireView().findViewById<AppCompatTextView>(R.id.code_tv).text = pageInfo?.code
                    showAvatar(pageInfo?.iconUrl)
                }
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
            when (val result = PageRequest.getLinkList()) {
                is ResultData.Success -> adapter.setList(result.data)
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    private fun sortLinks(list: List<LinkShowInfo>) {
        launchOnUI {
            val json = JSONObject()
            // The ids are sent in the order of the list the adapter reported; success changes
            // nothing on screen.
            json["linkIds"] = list.map { it.linkId }
            when (val result = PageRequest.sortLink(json)) {
                is ResultData.Success -> {}
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    /**
     * Reads the user again after the avatar changed, and shows the new avatar.
     */
    suspend fun getUserInfo() {
        // Only the avatar is refreshed from the result; name and code are left as they are.
        when (val result = PageRequest.getUserInfo()) {
            is ResultData.Success -> showAvatar(result.data?.iconUrl)
            is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
        }
    }

    private fun showAvatar(url: String?) {
        // Glide is tied to the fragment, so loads follow its lifecycle.
        Glide.with(this).load(url).into(requireView().findViewById(R.id.avatar_iv))
    }

    override fun loadError() {
        // Closes the dialog opened for the avatar upload.
        mMiniLoadingDialog.dismiss()
    }
}
