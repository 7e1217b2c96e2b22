package com.lorsanex.linkstarry.model.event

/**
 * Carries the TikTok authorisation code.
 */
class TiktokSignEvent(val code: String)
