/*
 * Hands a UserStaticInfo ApiResponse to PageRequest.executeResponse and returns ResultData of the
 * same type.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.UserStaticInfo

private suspend fun userStaticResult(response: ApiResponse<UserStaticInfo>): ResultData<UserStaticInfo> {
    return PageRequest.executeResponse(response)
}
