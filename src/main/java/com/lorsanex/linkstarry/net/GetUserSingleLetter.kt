/*
 * Turns a LetterMsgInfo ApiResponse into ResultData by handing it to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.chat.LetterMsgInfo

suspend fun getUserSingleLetter(response: ApiResponse<LetterMsgInfo>): ResultData<LetterMsgInfo> {
    return PageRequest.executeResponse(response)
}
