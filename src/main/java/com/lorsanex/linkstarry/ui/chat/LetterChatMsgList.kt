/*
 * Declares only the listener contract that rows call back through; the class itself holds no state
 * and has no other members.
 */
package com.lorsanex.linkstarry.ui.chat

import com.lorsanex.linkstarry.model.chat.LetterContent

/**
 * The message list of a letter conversation; its rows report clicks through the listener.
 */
class LetterChatMsgList {

    interface MessageListItemClickListener {
        /** True when the click was handled, so the row's own handling is skipped. */
        fun onBubbleClick(message: LetterContent): Boolean

        fun onUserAvatarClick(userId: String)
    }
}
