/*
 * Passes the userCheck response through executeResponse while keeping its Int result type.
 */
package com.lorsanex.linkstarry.net

suspend fun PageRequest.userCheck(response: ApiResponse<Int>): ResultData<Int> {
    return executeResponse(response)
}
