/*
 * Hands a link-theme list response to PageRequest.executeResponse and returns its ResultData
 * unchanged.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.LinkThemeInfo

suspend fun linkThemeRequest(response: ApiResponse<List<LinkThemeInfo>>): ResultData<List<LinkThemeInfo>> {
    return PageRequest.executeResponse(response)
}
