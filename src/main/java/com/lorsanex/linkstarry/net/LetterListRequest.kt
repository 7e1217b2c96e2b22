/*
 * Unwraps a letter-list response through PageRequest.executeResponse, passing no success handler,
 * unlike loginRequest.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.chat.LetterListInfo

suspend fun letterListRequest(response: ApiResponse<List<LetterListInfo>>): ResultData<List<LetterListInfo>> {
    return PageRequest.executeResponse(response)
}
