/*
 * Turns a task-bid response into ResultData through PageRequest.executeResponse, unchanged.
 */
package com.lorsanex.linkstarry.net

internal suspend fun taskBidResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
