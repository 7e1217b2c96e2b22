/*
 * Links an external login to the current user by sending the phone, verification code and the
 * fragment's country code. On success, the returned auth record is appended to the cached
 * "userInfo" object's authUsers list and written back, so later cache reads include it. The host
 * activity is then closed. On either outcome, the next button stops its loading animation. On
 * error, only a toast is shown and the screen stays open.
 */
package com.lorsanex.linkstarry.ui.settings

import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.UserInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CacheUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton

class UserExternalAuthTask(private val phone: String, private val code: String, private val fragment: AddOrChangePhoneFragment) {

    suspend fun run() {
        // loginType and osType are sent as fixed string values.
        val publicVo = JSONObject()
        publicVo.put("loginId", phone)
        publicVo.put("loginType", "0")
        publicVo.put("osType", "1")
        publicVo.put("verifyCode", code)
        publicVo.put("countryCode", fragment.countryCode)
        val result = PageRequest.userExternalAuth(publicVo)
        when (result) {
            is ResultData.Success -> {
                val data = result.data
                fragment.view!!.findViewById<LottieLoadingButton>(R.id.next)
                    .stopLoading()
                // If data is null or no user is cached, the cache is left unchanged, but the
                // activity still finishes.
                if(data!=null){
                    val userInfo = CacheUtils.getInstance().getObject<UserInfo>(
                        "userInfo",
                        UserInfo::class.java
                    )
                    if (userInfo != null) {
                        // When authUsers is null, a new list is created with data as its only
                        // element.
                        if(userInfo.authUsers!=null){
                            userInfo.authUsers!!.add(data)
                        }else{
                            userInfo.authUsers = mutableListOf(data)
                        }
                        CacheUtils.getInstance().putObject(
                            "userInfo",
                            userInfo
                        )
                    }

                }
                fragment.requireActivity().finish()
            }
            is ResultData.Error -> {
                val exception = result.exception
                fragment.view!!.findViewById<LottieLoadingButton>(R.id.next)
                    .stopLoading()
                ToastUtils.show(exception.message?:"")
            }
        }

    }

}
