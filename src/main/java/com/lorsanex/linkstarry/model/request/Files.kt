package com.lorsanex.linkstarry.model.request

/**
 * One uploaded file.
 */
data class Files(
    var fileId: String? = null
)
