/*
 * Hands a region-address list response straight to PageRequest.executeResponse, with nothing
 * cached.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.RegionAddress

suspend fun paymentRegion(response:ApiResponse<List<RegionAddress>>) = PageRequest.executeResponse(response)
