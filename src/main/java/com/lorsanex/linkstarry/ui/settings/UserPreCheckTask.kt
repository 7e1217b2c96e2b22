/*
 * Checks a phone number with the server before a code is sent. On success, it blocks resending,
 * starts the fragment's countdown timer and requests the code through getCodeForRsa. Otherwise, it
 * shows the error message as a toast.
 */
package com.lorsanex.linkstarry.ui.settings

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

class UserPreCheckTask(private val phone: String, private val fragment: AddOrChangePhoneFragment) {

    suspend fun run() {
        val result = PageRequest.userPreCheck(
            phone, "0",
            fragment.countryCode
        )
        when (result) {
            is ResultData.Success -> {
                fragment.canResend = false
                fragment.timer.start()
                fragment.getCodeForRsa(phone, fragment.requireContext())
            }
            is ResultData.Error -> {
                val exception = result.exception
                ToastUtils.show(exception.message?:"")
            }
        }
    }

}
