/*
 * Copies each code the invite-code dialog reports into the login fragment's inviterCode, replacing
 * any earlier value.
 */
package com.lorsanex.linkstarry.ui.login

import com.lorsanex.linkstarry.dialog.InviteCodeDialog

class LoginPhoneFragmentInviteCodeListener(private val fragment: LoginPhoneFragment):InviteCodeDialog.OnInviteCodeListener {
    override fun click(code: String) {
        fragment.inviterCode=code
    }

}
