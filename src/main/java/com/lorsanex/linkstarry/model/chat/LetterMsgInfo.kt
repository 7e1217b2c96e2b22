package com.lorsanex.linkstarry.model.chat

/**
 * One page of a conversation: the other side, the conversation type ("1" letter, "0" notice), the
 * messages newest first, and whether older ones remain.
 */
data class LetterMsgInfo(
    var target: LetterListInfo.Target? = null,
    var type: String? = null,
    var list: List<LetterContent>? = null,
    var hasMore: Boolean = false
)
