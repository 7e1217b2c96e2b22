/*
 * Suspending extension that fetches bank names for a country code and stores them in the
 * activity's bankList, or shows the error message as a toast.
 */
package com.lorsanex.linkstarry.ui.payment

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun AddAustraliaAccountActivity.getBankList(countryCode:String) {
    when(val result=PageRequest.getBankNameList(countryCode)){
        is ResultData.Success->{
            // A successful result with null data leaves the existing bankList unchanged.
            result.data?.let {
                bankList=it
            }
        }
        is ResultData.Error->{
            ToastUtils.show(result.exception.message?:"")
        }
        else->{}
    }
}
