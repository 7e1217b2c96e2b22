package com.lorsanex.linkstarry.ui.login

import androidx.appcompat.app.AppCompatActivity

/** Hosts the phone and e-mail sign-in pages; `type` "0" signs up, "1" signs in. */
class LoginPhoneAndEmailActivity : AppCompatActivity()
