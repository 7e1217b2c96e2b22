package com.lorsanex.linkstarry.model.chat

/**
 * One conversation in the message list. type "1" is a private letter, any other a system notice;
 * haveRead "0" is unread.
 */
data class LetterListInfo(
    var type: String? = null,
    var target: Target = Target(),
    var content: LetterContent = LetterContent(),
    var dtUpdate: String? = null,
    var haveRead: String? = null
) {
    /** The other side of the conversation. */
    data class Target(
        var userId: String? = null,
        var nickName: String? = null,
        var iconUrl: String? = null
    )
}
