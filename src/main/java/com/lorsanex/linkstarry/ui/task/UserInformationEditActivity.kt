/*
 * Opens AgreementInformationV2Activity with all of this activity's extras copied over and finishes
 * right away, so Back from the form does not return here.
 */
package com.lorsanex.linkstarry.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Opened for an agreement that waits for the creator's identity: hands its extras (id,
 * merchantId, contractCode) on to the two-stage signing form and closes.
 */
class UserInformationEditActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, AgreementInformationV2Activity::class.java).putExtras(intent))
        finish()
    }
}
