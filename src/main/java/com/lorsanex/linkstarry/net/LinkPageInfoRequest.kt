/*
 * Converts a single link page object response into ResultData via PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.LinkPageInfo

suspend fun linkPageInfoRequest(response: ApiResponse<LinkPageInfo>): ResultData<LinkPageInfo> {
    return PageRequest.executeResponse(response)
}
