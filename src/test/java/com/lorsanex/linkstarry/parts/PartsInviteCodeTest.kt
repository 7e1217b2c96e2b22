/*
 * Starts InviteCodeSaveDialog as an activity for a freshly signed-up user. It checks that the
 * screen shows the user's contractorCode and a 400-pixel-wide QR bitmap, and that the close icon
 * finishes it.
 */
package com.lorsanex.linkstarry.parts

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.dialog.InviteCodeSaveDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartsInviteCodeTest {

    @Test
    fun theSignedInUsersInviteCodeShowsWithItsQrCode() {
        val user = StandIn.signUp()
        val screen = Robolectric.buildActivity(InviteCodeSaveDialog::class.java).setup().get()
        assertEquals(user.contractorCode, screen.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        // The cast throws unless the image view holds a BitmapDrawable.
        val qr = (screen.findViewById<ImageView>(R.id.qrcode_iv).drawable as BitmapDrawable).bitmap
        assertEquals(400, qr.width)

        screen.findViewById<android.view.View>(R.id.close_iv).performClick()
        assertTrue(screen.isFinishing)
    }
}
