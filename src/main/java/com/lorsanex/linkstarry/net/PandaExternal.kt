/*
 * Hands a PandaExternal response straight to PageRequest.executeResponse, with nothing cached.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.PandaExternal

suspend fun pandaExternal(response:ApiResponse<PandaExternal>) = PageRequest.executeResponse(response)
