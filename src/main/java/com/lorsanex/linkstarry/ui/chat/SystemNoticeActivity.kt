/*
 * Shows a notice conversation with the same adapter as the letter chat, but overrides row creation
 * so every message becomes a notice row with no resend. The first page is loaded in initData,
 * older pages on pull-down, and offsetId carries the paging position between loads. Opening the
 * screen also tells the server the conversation was opened.
 */
package com.lorsanex.linkstarry.ui.chat

import android.graphics.Color
import android.content.Context
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.activity.BaseActivity
import com.lorsanex.linkstarry.model.chat.LetterContent
import com.lorsanex.linkstarry.model.request.OpenUpdMsgRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.chat.chatrow.BaseChatRow
import com.lorsanex.linkstarry.ui.chat.chatrow.LetterChatRowNotice
import com.lorsanex.linkstarry.ui.chat.presenter.LetterRowPresenter
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xuexiang.xui.utils.StatusBarUtils
import ui.adapter.ChatMessageAdapter

/**
 * 系统通知: the notices from targetUser, newest at the bottom, one notice row each; pulling down
 * loads older pages.
 */
class SystemNoticeActivity : BaseActivity() {

    private var targetUser = ""

    /**
     * msgId of the oldest notice shown: the next older page starts after it.
     */
    private var offsetId = ""

    private val messages = mutableListOf<LetterContent>()

    private lateinit var adapter: ChatMessageAdapter

    override fun getLayoutResId(): Int = R.layout.activity_system_notice

    override fun initView() {
        StatusBarUtils.translucent(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(this)
        // Missing extras leave targetUser empty and the title blank.
        targetUser = intent.getStringExtra("targetUser") ?: ""
        val nickname = intent.getStringExtra("nickname")
        findViewById<AppCompatTextView>(R.id.tv_title).text = nickname
        findViewById<AppCompatImageView>(R.id.back).setOnClickListener { finish() }
        val listView = findViewById<ListView>(R.id.message_list)
        // The adapter is built with no fragment helper, unlike the letter chat; only
        // createPresenter is replaced.
        adapter = object : ChatMessageAdapter(this, nickname, messages, null, listView) {
            // Every position gets a notice row whatever the message's type, so text and other
            // types render the same way here.
            override fun createPresenter(message: LetterContent?, position: Int): LetterRowPresenter =
                object : LetterRowPresenter() {
                    override fun onCreateChatRow(
                        context: Context, message: LetterContent, position: Int, adapter: BaseAdapter
                    ): BaseChatRow = LetterChatRowNotice(context, message, position, adapter)

                    // Resend and detach do nothing for notices.
                    override fun onResendClick(message: LetterContent) {
                    }

                    override fun onDetachedFromWindow() {
                    }
                }
        }
        listView.adapter = adapter
        // Each pull-down asks for the page older than offsetId.
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener { loadNotices(false) }
    }

    override fun initData() {
        loadNotices(true)
        // Launched separately from the first load, so marking opened does not wait for or depend
        // on the notices; its result is ignored.
        launchOnUI {
            PageRequest.openUpdMsg(OpenUpdMsgRequest(targetUser))
        }
    }

    override fun requestError() {
    }

    private fun loadNotices(isFirst: Boolean) {
        launchOnUI {
            val result = PageRequest.getUserSingleLetter(targetUser, if (isFirst) "" else offsetId)
            val refreshView = findViewById<SmartRefreshLayout>(R.id.refresh_view)
            // Stops the spinner on success and failure alike, since it runs before the result is
            // examined.
            refreshView.finishRefresh()
            when (result) {
                is ResultData.Success -> {
                    result.data?.let { info ->
                        adapter.setAvatarUrl(info.target?.iconUrl)
                        // The server sends newest first; the list shows oldest first.
                        val page = info.list.orEmpty().reversed()
                        // The page is oldest first after reversing, so its first msgId is the new
                        // cursor; n4, n3 arriving becomes n3, n4 and offsetId becomes n3's. An
                        // empty page keeps the old cursor.
                        page.firstOrNull()?.let { offsetId = it.msgId ?: "" }
                        if (isFirst) {
                            adapter.replaceMessages(page)
                            adapter.scheduleScrollToBottom()
                        } else {
                            adapter.prependMessages(page)
                        }
                        // hasMore false turns pull-down off, so no request asks past the oldest
                        // notice.
                        refreshView.setEnableRefresh(info.hasMore)
                    }
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
