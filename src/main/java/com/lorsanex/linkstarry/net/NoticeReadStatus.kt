/*
 * Hands a notice read-status response straight to PageRequest.executeResponse, with nothing
 * cached.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.NoticeReadStatus

suspend fun noticeReadStatus(response:ApiResponse<NoticeReadStatus>) = PageRequest.executeResponse(response)
