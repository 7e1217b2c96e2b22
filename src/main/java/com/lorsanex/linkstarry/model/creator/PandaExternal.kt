/*
 * Holds the regionName that the charge/panda-external request answers with.
 */
package com.lorsanex.linkstarry.model.creator

data class PandaExternal(
    var regionName: String? = null
)
