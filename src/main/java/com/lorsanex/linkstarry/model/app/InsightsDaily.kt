package com.lorsanex.linkstarry.model.app

/**
 * One day of a chart: time is "yyyy-MM-dd".
 */
data class InsightsDaily(
    var count: Int = 0,
    var time: String = ""
)
