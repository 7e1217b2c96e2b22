/*
 * Passes a UserCategory list response through executeResponse and returns the resulting ResultData
 * directly.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserCategory

suspend fun PageRequest.userCategory(response: ApiResponse<List<UserCategory>>): ResultData<List<UserCategory>> {
    return executeResponse(response)
}
