/*
 * Reads targetUser and nickname from the fragment arguments, loads the newest page of letters, and
 * tells the server the conversation was opened. The adapter shares the messages list and controls
 * what is shown; offsetId is the paging cursor that each older page moves back. Sent text is
 * appended locally rather than reloaded.
 */
package com.lorsanex.linkstarry.ui.chat

import android.widget.ListView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.chat.LetterContent
import com.lorsanex.linkstarry.model.request.LetterSendRequest
import com.lorsanex.linkstarry.model.request.OpenUpdMsgRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.adapter.ChatMessageAdapter

/**
 * 私信聊天: the letters with targetUser, newest at the bottom; pulling down loads older pages.
 */
class LetterChatFragment : LetterBaseFragment() {

    /**
     * Empty when the arguments carry no targetUser; the requests are still made with that empty
     * value.
     */
    private var targetUser = ""

    /**
     * msgId of the oldest message shown: the next older page starts after it.
     */
    private var offsetId = ""

    /**
     * Passed to the adapter at creation and not touched directly here afterwards.
     */
    private val messages = mutableListOf<LetterContent>()

    private lateinit var adapter: ChatMessageAdapter

    override fun getLayoutId(): Int = R.layout.fragment_letter_chat

    override fun initViews() {
        targetUser = arguments?.getString("targetUser") ?: ""
        val nickname = arguments?.getString("nickname")
        view!!.findViewById<AppCompatTextView>(R.id.tv_title).text = nickname
        val listView = view!!.findViewById<ListView>(R.id.message_list)
        adapter = ChatMessageAdapter(requireActivity(), nickname, messages, letterFragmentHelper, listView)
        listView.adapter = adapter
        loadMessages(true)
        // Runs in its own coroutine, so the conversation is marked opened whether or not the first
        // page loads; its result is ignored.
        launchOnUI {
            PageRequest.openUpdMsg(OpenUpdMsgRequest(targetUser))
        }
    }

    override fun initListeners() {
        view!!.findViewById<AppCompatImageView>(R.id.back).setOnClickListener { goBack() }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            loadMessages(false)
        }
        view!!.findViewById<AppCompatTextView>(R.id.btn_send).setOnClickListener { sendText() }
    }

    private fun loadMessages(isFirst: Boolean) {
        launchOnUI {
            val result = PageRequest.getUserSingleLetter(targetUser, if (isFirst) "" else offsetId)
            val refreshView = view!!.findViewById<SmartRefreshLayout>(R.id.refresh_view)
            // Stops the pull-down spinner before the result is checked, so it also stops when the
            // request fails.
            refreshView.finishRefresh()
            when (result) {
                is ResultData.Success -> {
                    result.data?.let { info ->
                        adapter.setAvatarUrl(info.target?.iconUrl)
                        // The server sends newest first; the list shows oldest first.
                        val page = info.list.orEmpty().reversed()
                        // After reversing, the first item is the oldest: a page arriving as m9,
                        // m8, m7 becomes m7, m8, m9 and the cursor becomes m7's msgId. An empty
                        // page leaves the cursor unchanged.
                        page.firstOrNull()?.let { offsetId = it.msgId ?: "" }
                        if (isFirst) {
                            adapter.replaceMessages(page)
                            adapter.scheduleScrollToBottom()
                        } else {
                            adapter.prependMessages(page)
                        }
                        // Pull-down is turned off once the server reports no older pages.
                        refreshView.setEnableRefresh(info.hasMore)
                    }
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }

    private fun sendText() {
        val input = view!!.findViewById<AppCompatEditText>(R.id.et_content)
        val text = input.text.toString().trim()
        // An empty text is not sent.
        if (text.isEmpty()) {
            return
        }
        launchOnUI {
            when (val result = PageRequest.sendLetter(targetUser, LetterSendRequest(text, ChatMessageAdapter.TYPE_TEXT))) {
                is ResultData.Success -> {
                    // The input is cleared only after the server accepts the text, so a failed
                    // send keeps it for another try.
                    input.setText("")
                    hideSoftKeyboard()
                    // The sent letter is appended locally with msgId "0" and the current time in
                    // milliseconds; the page is not reloaded and offsetId is not changed.
                    adapter.addMessage(
                        LetterContent("0", ChatMessageAdapter.TYPE_TEXT, text, System.currentTimeMillis().toString())
                    )
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message)
                }
            }
        }
    }
}
