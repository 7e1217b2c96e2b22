/*
 * Passes an untyped ApiResponse to PageRequest.executeResponse and returns the ResultData it gives
 * back.
 */
package com.lorsanex.linkstarry.net

private suspend fun userSignMerchantResult(response: ApiResponse<Any?>): ResultData<Any?> {
    return PageRequest.executeResponse(response)
}
