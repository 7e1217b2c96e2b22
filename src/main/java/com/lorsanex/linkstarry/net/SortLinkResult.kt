/*
 * Turns a link-sorting response into ResultData through PageRequest.executeResponse, unchanged.
 */
package com.lorsanex.linkstarry.net

internal suspend fun sortLinkResult(response: ApiResponse<Any?>): ResultData<Any?> =
    PageRequest.executeResponse(response)
