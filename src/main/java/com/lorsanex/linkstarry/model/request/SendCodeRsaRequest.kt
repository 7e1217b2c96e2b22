package com.lorsanex.linkstarry.model.request

/**
 * rsaEncode is the RSA-encrypted, Base64 send-code request.
 */
data class SendCodeRsaRequest(
    var rsaEncode: String = ""
)
