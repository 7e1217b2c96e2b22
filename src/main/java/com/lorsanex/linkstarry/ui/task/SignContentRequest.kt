/*
 * Requests the contract for the signer's details and switches AgreementInformationV2Activity to
 * its contract stage. The class is itself a suspend function of a CoroutineScope, so a caller runs
 * it by invoking it inside a coroutine. The eight constructor values go unchanged into one JSON
 * body. On success it sets step to 2, relabels the title and submit button, hides the form and
 * shows the contract HTML. On failure it shows a toast and hands over to the activity's
 * requestError.
 */
package com.lorsanex.linkstarry.ui.task

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.xuexiang.xui.widget.layout.XUILinearLayout
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the contract for the confirmed form and moves the signing screen to its second stage:
 * the contract in the web view, the form hidden, submit signing.
 */
class SignContentRequest(
    private val contractCode: String,
    private val merchantId: String,
    private val firstName: String,
    private val lastName: String,
    private val activity: AgreementInformationV2Activity,
    private val identify: String,
    private val countryCode: String,
    private val email: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject()
        json["contractCode"] = contractCode
        json["merchantId"] = merchantId
        json["firstName"] = firstName
        json["lastName"] = lastName
        json["identify"] = identify
        json["countryCode"] = countryCode
        json["email"] = email
        when (val result = PageRequest.getUserSignContract(json)) {
            is ResultData.Success -> {
                // Set before the views change so the activity's step reads 2 once the contract
                // stage is on screen.
                activity.step = 2
                activity.findViewById<AppCompatTextView>(R.id.tv_title).text =
                    activity.getString(R.string.task_agreement_contract_title)
                activity.findViewById<LottieLoadingButton>(R.id.submit)
                    .setContentText(activity.getString(R.string.task_agreement_contract_submit))
                // The form and the spacer are hidden together so only the contract and submit
                // remain.
                activity.findViewById<XUILinearLayout>(R.id.layout_input).visibility = View.GONE
                activity.findViewById<View>(R.id.view_weight).visibility = View.GONE
                val webView = activity.findViewById<WebView>(R.id.webView)
                webView.visibility = View.VISIBLE
                // Loaded with a null base URL as UTF-8 HTML; a missing payload or content loads an
                // empty page.
                webView.loadDataWithBaseURL(null, result.data?.content ?: "", "text/html", "utf-8", null)
            }
            is ResultData.Error -> {
                ToastUtils.show(result.exception.message ?: "")
                // Lets the activity run its own failure handling after the toast.
                activity.requestError()
            }
        }
    }
}
