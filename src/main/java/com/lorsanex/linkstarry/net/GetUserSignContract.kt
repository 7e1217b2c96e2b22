/*
 * Turns a SignContract ApiResponse into ResultData by handing it to PageRequest.executeResponse.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.SignContract

suspend fun getUserSignContract(response: ApiResponse<SignContract>): ResultData<SignContract> {
    return PageRequest.executeResponse(response)
}
