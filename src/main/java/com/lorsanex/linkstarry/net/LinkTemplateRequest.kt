/*
 * Turns a link-template list response into ResultData through PageRequest.executeResponse, adding
 * no handler.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.LinkTemplateInfo

suspend fun linkTemplateRequest(response: ApiResponse<List<LinkTemplateInfo>>): ResultData<List<LinkTemplateInfo>> {
    return PageRequest.executeResponse(response)
}
