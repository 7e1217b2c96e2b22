/*
 * Hands a media-snippet list response straight to PageRequest.executeResponse, with nothing
 * cached.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.MediaSnippetInfo

suspend fun mediaSnippet(response:ApiResponse<List<MediaSnippetInfo>>) = PageRequest.executeResponse(response)
