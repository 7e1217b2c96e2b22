package com.lorsanex.linkstarry.model.cache

/**
 * When the notification banner was closed, as System.currentTimeMillis().
 */
data class InformationPerCache(
    var time: Long = 0
)
