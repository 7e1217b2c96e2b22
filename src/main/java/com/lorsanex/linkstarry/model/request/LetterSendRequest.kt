package com.lorsanex.linkstarry.model.request

/**
 * A letter to send; contentType "0" is text.
 */
data class LetterSendRequest(
    val content: String,
    val contentType: String
)
