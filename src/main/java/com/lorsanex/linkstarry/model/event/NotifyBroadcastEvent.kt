package com.lorsanex.linkstarry.model.event

/**
 * Carries the data payload of a push message.
 */
class NotifyBroadcastEvent(val data: Map<String, String>)
