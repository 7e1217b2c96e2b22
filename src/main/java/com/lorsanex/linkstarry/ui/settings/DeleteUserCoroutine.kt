/*
 * Asks the server to delete the user; on success it logs out through launchOnUI, otherwise it
 * toasts the error message.
 */
package com.lorsanex.linkstarry.ui.settings

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils

suspend fun SettingsAccountActivity.deleteUserCoroutine() {
    when(val result = PageRequest.deleteUser()){
        is ResultData.Success -> {
            // Logout runs only after the server confirms the deletion.
            launchOnUI {
                loginOutCoroutine()
            }
        }
        is ResultData.Error -> {
            ToastUtils.show(result.exception.message?:"")
        }
    }
}
