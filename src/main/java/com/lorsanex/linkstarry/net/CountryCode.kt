/*
 * Hands a country-code list response to PageRequest.executeResponse and returns its ResultData as
 * is.
 */
package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.CountryCode

suspend fun countryCode(response: ApiResponse<List<CountryCode>>): ResultData<List<CountryCode>> {
    return PageRequest.executeResponse(response)
}
