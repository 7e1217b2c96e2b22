/*
 * Hands a LinkShowInfo list response to PageRequest.executeResponse and returns its ResultData as
 * is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.LinkShowInfo

suspend fun linkList(response: ApiResponse<List<LinkShowInfo>>): ResultData<List<LinkShowInfo>> {
    return PageRequest.executeResponse(response)
}
