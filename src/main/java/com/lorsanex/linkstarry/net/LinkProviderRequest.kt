/*
 * Passes a link-provider list response to PageRequest.executeResponse, with no success handler.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.LinkProvider

suspend fun linkProviderRequest(response: ApiResponse<List<LinkProvider>>): ResultData<List<LinkProvider>> {
    return PageRequest.executeResponse(response)
}
