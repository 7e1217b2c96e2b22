package com.lorsanex.linkstarry.net

/**
 * The server's envelope {"code", "msg", "data"}; code "0000" is success.
 */
data class ApiResponse<T>(
    val code: String,
    val msg: String?,
    val data: T
)
