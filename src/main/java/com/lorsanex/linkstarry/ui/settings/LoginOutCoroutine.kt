/*
 * Exposes the activity's loginout() as a suspend extension for coroutine callers.
 */
package com.lorsanex.linkstarry.ui.settings

suspend fun SettingsAccountActivity.loginOutCoroutine() {
    loginout()
}
