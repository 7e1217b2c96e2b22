/*
 * A suspend function object run in a coroutine scope. It posts the signer's names, identity,
 * country code and email, with the agreement id, to userSignMerchantV2. On success it stops the
 * submit button's loading state, opens AgreementSuccessActivity and finishes the form. On failure
 * it shows the message and calls the activity's requestError.
 */
package com.lorsanex.linkstarry.ui.task

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.ui.settings.AgreementSuccessActivity
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import kotlinx.coroutines.CoroutineScope

/**
 * Signs the merchant's agreement with the form's fields, then shows the signed screen for the
 * agreement the form was opened with (extra "id").
 */
class UserSignRequest(
    private val id: String,
    private val firstName: String,
    private val lastName: String,
    private val activity: AgreementInformationV2Activity,
    private val identify: String,
    private val countryCode: String,
    private val email: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject()
        // The constructor's id goes into the request, while the success screen gets the "id" extra
        // of the activity's intent; the two need not hold the same value.
        json["id"] = id
        json["firstName"] = firstName
        json["lastName"] = lastName
        json["identify"] = identify
        json["countryCode"] = countryCode
        json["email"] = email
        when (val result = PageRequest.userSignMerchantV2(json)) {
            is ResultData.Success -> {
                activity.findViewById<LottieLoadingButton>(R.id.submit).stopLoading()
                activity.startActivity(Intent(activity, AgreementSuccessActivity::class.java)
                    .putExtra("id", activity.intent.getStringExtra("id")))
                activity.finish()
            }
            is ResultData.Error -> {
                ToastUtils.show(result.exception.message ?: "")
                activity.requestError()
            }
        }
    }
}
