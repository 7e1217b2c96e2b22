package com.lorsanex.linkstarry.model.chat

/**
 * One message. receive "1" received, "0" sent by the user; contentType "0" text, "1" image,
 * "2" link, "3" voice, "4" file, "5" card. msgId is where older pages start.
 */
data class LetterContent(
    var receive: String = "",
    var contentType: String = "",
    var content: String? = null,
    var showTime: String? = null,
    var msgId: String? = null
)
