/*
 * Helpers that add device fields to login-time requests: one adds them to a sign-in body, the
 * other builds and RSA-encrypts the send-code request.
 */
package com.lorsanex.linkstarry.ui.login

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.utils.RsaEncryptor
import com.xuexiang.xui.utils.DeviceUtils
import java.util.UUID

/**
 * Adds the device fields to a sign-in body; the object returned is the one to send.
 */
fun dealLoginDevice(context: Context, json: JSONObject): JSONObject {
    // Writes into the object it is given and returns that same object.
    json["deviceId"] = DeviceUtils.getDeviceId(context)
    json["osType"] = "1"
    return json
}

/**
 * The send-code request as EmailPasswordResetFragment.getCodeForRsa builds it, encrypted with
 * RsaEncryptor; null when encryption fails.
 */
fun rsaCodeRequest(context: Context, target: String, codeType: String): String? {
    val jo = JSONObject()
    jo["target"] = target
    jo["codeType"] = codeType
    jo["deviceId"] = DeviceUtils.getDeviceId(context)
    // Milliseconds since the epoch, taken when the request is built.
    jo["timestamp"] = System.currentTimeMillis()
    // Removing the hyphens leaves a random UUID's 32 hex characters.
    jo["requestId"] = UUID.randomUUID().toString().replace("-", "")
    return RsaEncryptor.get().encrypt(jo.toJSONString())
}
