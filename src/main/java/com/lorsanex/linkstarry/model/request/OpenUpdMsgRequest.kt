package com.lorsanex.linkstarry.model.request

/**
 * Marks the conversation with userId as read.
 */
data class OpenUpdMsgRequest(
    val userId: String
)
