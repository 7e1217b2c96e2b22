/*
 * Runs the whole app once under Robolectric. It starts a StandInServer, publishes its address
 * through the api.base.url system property, and resolves the launcher activity from the package
 * manager. It builds that activity, idles the main looper, then renders the decor view into a
 * bitmap and writes it as a PNG. The server is stopped in finally, even when launching or drawing
 * throws.
 */
package com.lorsanex.linkstarry

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The run command (`mvn -q -Prun test`), not a test: boots the app as Android would (BaseApp from
 * the manifest, the activity of the launcher intent) against the stand-in server, and saves what
 * the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {

    @Test
    fun run() {
        val server = StandInServer().start()
        // Set before any activity is built, so code that reads api.base.url during startup already
        // sees the server's address.
        System.setProperty("api.base.url", server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<android.app.Activity>
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            // One second of main-looper time lets posted and delayed UI work run before the screen
            // is captured.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val root = activity.window.decorView
            // At xhdpi one dp is two pixels, so the configured 360dp by 640dp screen is 720 by
            // 1280 pixels; the decor view's laid-out size sets the bitmap size.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
            // compress throws.
            FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved to target/screen.png (${root.width}x${root.height}), server at ${server.url()}")
        } finally {
            server.stop()
        }
    }
}
