/*
 * Shows a paged list of letters with pull-to-refresh, load-more and per-row delete, plus a banner
 * asking the user to turn on notifications. refreshLetter asks informationViewModel for a page,
 * and the observer in startObserve either replaces or appends the rows in noticeAdapter, depending
 * on state.isRefresh. The event bus registration made in initViews is undone in onDestroy; while
 * registered, NotifyBroadcastEvent reloads the first page and TabClickRefreshEvent starts the
 * refresh animation. Each onResume reloads the list and decides the banner's visibility from the
 * notification setting and a close time stored under the cache key "notice_per_bar".
 */
package com.lorsanex.linkstarry.ui.chat

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LetterListAdapter
import com.lorsanex.linkstarry.base.fragment.BaseVMFragment
import com.lorsanex.linkstarry.databinding.FragmentInformationChatBinding
import com.lorsanex.linkstarry.model.cache.InformationPerCache
import com.lorsanex.linkstarry.model.event.NotifyBroadcastEvent
import com.lorsanex.linkstarry.model.event.TabClickRefreshEvent
import com.lorsanex.linkstarry.model.ui.Title
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.EventBusUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.utils.StatusBarUtils
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

/**
 * 沟通信息列表
 */
class InformationChatFragment : BaseVMFragment<FragmentInformationChatBinding>(R.layout.fragment_information_chat),
    View.OnClickListener {

    // Owner without a saved-state registry: Koin 3.1.6's state factory needs lifecycle's
    // KeyedFactory, which the lifecycle 2.6 in the build no longer has.
    private val informationViewModel by viewModel<InformationViewModel>(owner = { ViewModelOwner.from(this) })

    /**
     * 上次最后一个
     */
    private var lastIndex: Int = 0

    /**
     * One lazily created adapter is shared by initViews, initListeners and the observer, so
     * refresh, load-more and delete all act on the same row list.
     */
    private val noticeAdapter by lazy {
        LetterListAdapter(
            this
        )
    }

    override fun initData() {
    }


    /**
     * Builds the placeholder shown after a refresh returns no rows; a new view is inflated on
     * every call, with the image given 160dp top and 10dp bottom margins inside a horizontally
     * centered row.
     */
    private fun getEmptyView(): View {
        val mEmptyView = layoutInflater.inflate(R.layout.layout_transaction_empty, null)
        val textView: TextView = mEmptyView.findViewById<AppCompatTextView>(R.id.text_tv)
        val hlParentHl =
            mEmptyView.findViewById<LinearLayout>(R.id.hl_parent_hl)
        hlParentHl.gravity = Gravity.CENTER_HORIZONTAL
        val ivPoint =
            mEmptyView.findViewById<AppCompatImageView>(R.id.empty_image)
        ivPoint.setImageResource(R.mipmap.ic_home_message_empty_icon)
        textView.text = getString(R.string.home_task_message_list_empty_text)
        val layoutParams: LinearLayout.LayoutParams =
            ivPoint.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            0,
            DensityUtils.dp2px(160f),
            0,
            DensityUtils.dp2px(10f)
        )
        return mEmptyView
    }


    /**
     * onResume posts this same event type, so a resume can trigger first-page loads both from here
     * and from its own refreshLetter call.
     */
    @Subscribe
    fun dealNotify(event: NotifyBroadcastEvent) {
        refreshLetter(true)
    }

    /**
     * isRefresh true requests the first page, whose rows replace the list; false requests the next
     * page, whose rows are appended in startObserve. The "2" argument is passed through unchanged.
     */
    private fun refreshLetter(isRefresh: Boolean) {
        informationViewModel.getLetterList(isRefresh, "2")
    }

    @Subscribe
    fun refreshEvent(event: TabClickRefreshEvent) {
        // autoRefresh plays the pull animation and fires the refresh listener set in
        // initListeners; the view!! requires the fragment's view to exist when the event arrives.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).autoRefresh()
    }

    override fun initListeners() {
        // Fired by the adapter's load-more module once the user reaches the end of the list, while
        // loading more is enabled.
        noticeAdapter.loadMoreModule.setOnLoadMoreListener {
            refreshLetter(false)
        }
        noticeAdapter.setListener(object: LetterListAdapter.OnDeleteClickListener{
            override fun onDeleteClick(userID: String, position: Int) {
                // Deletion runs in a coroutine, and the row is removed by the position captured at
                // click time only after the server call succeeds; an error shows its message, or
                // "Fail" when it has none.
                launchOnUI {
                    when(val result = PageRequest.deleteMessage(userID)){
                        is ResultData.Success -> {
                            noticeAdapter.removeAt(position)
                        }
                        is ResultData.Error -> {
                            ToastUtils.show(result.exception.message ?: "Fail")
                        }
                    }
                }
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view)
            .setOnRefreshListener {
                // finishRefresh runs right after the request is made, so the indicator closes
                // without waiting for the data to arrive through the observer.
                refreshLetter(true)
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
            }

        view!!.findViewById<AppCompatTextView>(R.id.go_setting).setOnClickListener {
            try {
                val localIntent = Intent()
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // On API 26 and above the package and channel extras are set; on older versions
                // the app_package and app_uid extras are used instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    // 8.0及以上
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", requireActivity().applicationInfo.uid)
                } else {
                    // 8.0以下
                    localIntent.putExtra("app_package", requireActivity().packageName)
                    localIntent.putExtra("app_uid", requireActivity().applicationInfo.uid)
                }
                requireActivity().startActivity(localIntent)
            } catch (e: Exception) {
                try {
                    // 出现异常则跳转到应用设置界面
                    val localIntent = Intent()
                    // Runs only when the first launch throws; it opens the app's details page from
                    // a package URI, and any failure here is ignored.
                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    localIntent.data = Uri.fromParts("package", requireActivity().packageName, null)
                    requireActivity().startActivity(localIntent)
                } catch (e: Exception) {

                }
            }
        }

        // Hiding the banner and saving the current time lets onResume keep it hidden for seven
        // days after the user closes it.
        view!!.findViewById<AppCompatImageView>(R.id.notify_close).setOnClickListener {
            view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.GONE
            CacheUtils.getInstance().putObject("notice_per_bar",InformationPerCache((System.currentTimeMillis())))
        }
    }

    override fun onClick(v: View) {

    }

    override fun initViews() {
        StatusBarUtils.translucent(requireActivity(), Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(requireActivity())
        binding.viewModel = informationViewModel
        binding.title =
            Title(getString(R.string.home_task_message_title), R.string.title_right_empty) { goBack() }

        // Registration happens once the views are built and is paired with the unregister call in
        // onDestroy.
        EventBusUtils.register(this)

        val layoutManager = LinearLayoutManager(hostActivity)

        view!!.findViewById<RecyclerView>(R.id.letterRV).layoutManager = layoutManager
        // Set before the adapter is attached, so the adapter has the flag from the first bind.
        noticeAdapter.isLetter = true
        view!!.findViewById<RecyclerView>(R.id.letterRV).adapter = noticeAdapter

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Checked only on the pre-Nougat branch of onResume.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * Every resume reloads the first page and re-evaluates the banner, so a setting changed
     * outside the app shows up on return.
     */
    override fun onResume() {
        super.onResume()
        EventBusUtils.post(NotifyBroadcastEvent(HashMap()))
        refreshLetter(true)

        // From API 24 the enabled state comes from NotificationManager; when it is on, the banner
        // is hidden and the stored close time is cleared, so a later disable shows the banner
        // again at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val manager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val isOpened = manager.areNotificationsEnabled()
            if (isOpened) {
                view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.GONE
                CacheUtils.getInstance().remove("notice_per_bar")
            } else {
                Log.e("TAG", "-------没有开启权限")
                val informationPerCache =
                    CacheUtils.getInstance().getObject("notice_per_bar", InformationPerCache::class.java)
                if (informationPerCache != null) {
                    // Wall-clock milliseconds, so the window survives a reboot. The division
                    // turns milliseconds into whole seconds.
                    val second = (System.currentTimeMillis() - informationPerCache.time) / 1000
                    // The limit is 7*24*60*60 = 604800 seconds: a close 3 days ago gives 259200
                    // and keeps the banner hidden, while one 8 days ago gives 691200 and shows it
                    // again.
                    if (second > 7 * 24 * 60 * 60L) {
                        view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.GONE
                    }
                } else {
                    // With no stored close time, the user has never dismissed the banner, so it is
                    // shown.
                    view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.VISIBLE
                }
            }
        } else {
            // Below API 24, a runtime permission check stands in for the notification setting; its
            // return value is not used.
            lacksPermissions(mPermissions)
        }
    }


    //判断是否缺少权限
    private fun lacksPermission(permission: String): Boolean {
        // True only when checkSelfPermission reports PERMISSION_DENIED for the permission.
        return ContextCompat.checkSelfPermission(requireContext(), permission) ==
                PackageManager.PERMISSION_DENIED
    }

    //判断是否缺少权限
    private fun lacksPermissions(permissions: Array<String>): Boolean {
        // The first missing permission gets the same seven-day banner rule and an early return of
        // true; if none is missing, including an empty array, the banner is hidden, the cache
        // entry is removed and false is returned.
        for (permission in permissions) {
            if (lacksPermission(permission)) {
                Log.e("TAG", "-------没有开启权限")
                val informationPerCache =
                    CacheUtils.getInstance().getObject("notice_per_bar", InformationPerCache::class.java)
                if (informationPerCache != null) {
                    val second = (System.currentTimeMillis() - informationPerCache.time) / 1000
                    if (second > 7 * 24 * 60 * 60L) {
                        view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.GONE
                    }
                } else {
                    view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.VISIBLE
                }
                return true
            }
        }
        Log.e("TAG", "-------权限已开启")
        view!!.findViewById<LinearLayout>(R.id.layout_notify_permission).visibility = View.GONE
        CacheUtils.getInstance().remove("notice_per_bar")
        return false
    }

    override fun startObserve() {
        // A state carrying rows replaces the list when isRefresh is set and appends to it
        // otherwise; load-more settings are updated to match.
        informationViewModel.getUiState().observe(viewLifecycleOwner) { state ->
            state.showSuccess?.let { items ->
                // 已经有适配器
                val adapter = noticeAdapter
                if (state.isRefresh) {
                    // 处理刷新
                    if (items.isNotEmpty()) {
                        // Holds the index of the last loaded row: a first page of 20 sets it to
                        // 19, and a following page of 20 raises it to 39.
                        lastIndex = items.size - 1
                        adapter.setList(items)
                        // Fewer than 20 rows marks the last page: 15 rows turn load-more off,
                        // while 20 rows keep it on and reset its state so it can load again.
                        if (items.size < 20) {
                            //返回数据封条 没有更多
                            adapter.loadMoreModule.isEnableLoadMore = false
                        } else {
                            adapter.loadMoreModule.isEnableLoadMore = true
                            //重置当前状态为可点击加载
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        // An empty refresh clears the old rows, shows the placeholder and disables
                        // loading more.
                        adapter.setList(items)
                        // A fresh placeholder view is set on each empty refresh.
                        adapter.setEmptyView(getEmptyView())
                        adapter.loadMoreModule.isEnableLoadMore = false
                    }
                } else {
                    // 处理加载
                    if (items.size > 0) {
                        adapter.addData(items)
                        adapter.loadMoreModule.isEnableLoadMore = true
                        //重置当前状态为可点击加载
                        adapter.loadMoreModule.loadMoreComplete()
                        //每次成功加上正确的大小
                        lastIndex += items.size
                    } else {
                        // An empty page after a load-more request means nothing is left, so
                        // further loading stops.
                        adapter.loadMoreModule.isEnableLoadMore = false
                    }
                }
                // Clearing the rows stops the same state from being applied again if the LiveData
                // redelivers it to a new observer.
                state.showSuccess = null
            }
        }
    }
}
