/*
 * Shared helpers for the home and link tests, built on the "userInfo" cache entry and the latest
 * dialog. signedInWithStepsDone signs up through StandIn and fills in the fields the home screen
 * checks, so EconomicHomeActivity opens straight onto its tabs. signInWithPhone goes through the
 * app's own SMS and login requests instead.
 */
package com.lorsanex.linkstarry.home

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.request.SendCodeRsaRequest
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import kotlinx.coroutines.runBlocking
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.utils.CacheUtils
import org.robolectric.shadows.ShadowDialog

/** A signed-in user whose post-sign-in steps are done, as the currency and region screens leave the cache. */
fun signedInWithStepsDone(phone: String? = null): UserInfo {
    // Without a phone, StandIn picks its own sign-up details.
    val user = if (phone == null) StandIn.signUp() else StandIn.signUp(phone)
    val cached = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)!!
    cached.chargeCurrencySymbol = "$"
    cached.needPandaRegion = "0"
    // Writing the entry back is what makes the edited fields visible to screens that read the
    // cache.
    CacheUtils.getInstance().putObject("userInfo", cached)
    return user
}

fun cachedUser(): UserInfo? = CacheUtils.getInstance().getObject("userInfo", UserInfo::class.java)

/** Taps the positive button of the confirmation dialog on screen. */
fun confirmDialog() {
    (ShadowDialog.getLatestDialog() as MainAlertDialog).positiveButton.performClick()
}

/** Signs in (or up) with a phone and an SMS code through the app's own calls; the app caches the user. */
fun signInWithPhone(phone: String, countryCode: String): UserInfo = runBlocking {
    // The server property is read before any request, so whatever it sets up is done first.
    StandIn.server
    PageRequest.sendSMSRsa(SendCodeRsaRequest(""))
    val result = PageRequest.loginOrRegister(JSONObject().apply {
        // The verify code is the server's most recent one, which is the code the sendSMSRsa call
        // just produced.
        put("loginId", phone); put("verifyCode", StandIn.server.lastCode()); put("loginType", "0"); put("countryCode", countryCode)
    })
    (result as ResultData.Success).data!!
}
