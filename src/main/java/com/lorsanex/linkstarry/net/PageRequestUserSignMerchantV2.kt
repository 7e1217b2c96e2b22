/*
 * Forwards an ApiResponse of Any? to PageRequest.executeResponse and returns the resulting
 * ResultData unchanged.
 */
package com.lorsanex.linkstarry.net

private suspend fun userSignMerchantV2Result(response: ApiResponse<Any?>): ResultData<Any?> {
    return PageRequest.executeResponse(response)
}
