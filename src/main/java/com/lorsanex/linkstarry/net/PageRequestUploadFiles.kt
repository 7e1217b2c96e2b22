/*
 * Passes an uploaded-files response through executeResponse, keeping the List<Files> payload type.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.request.Files

suspend fun PageRequest.uploadFiles(response: ApiResponse<List<Files>>): ResultData<List<Files>> {
    return executeResponse(response)
}
