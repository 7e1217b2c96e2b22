/*
 * Turns a task-check response into ResultData through PageRequest.executeResponse, unchanged.
 */
package com.lorsanex.linkstarry.net

internal suspend fun taskCheckResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
