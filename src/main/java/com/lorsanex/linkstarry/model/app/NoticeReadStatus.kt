package com.lorsanex.linkstarry.model.app

/**
 * agreementUnread is 1 when an agreement is waiting to be read.
 */
data class NoticeReadStatus(
    var agreementUnread: Int = 0
)
