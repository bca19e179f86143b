/*
 * Runs the app from its launcher intent and records the screen it ends on. It starts the stub
 * server on SERVER_URL's port and builds the launcher activity. It then keeps building each
 * activity the previous one started, idling between them, until none is pending. The final
 * activity's decor view, plus any dialog still showing, is drawn into one bitmap, its visible
 * texts are printed, and the PNG goes to the path in the screenshot system property, or to
 * target/screenshot.png by default.
 */
package com.cysaro.aboard.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qmuiteam.qmui.qqface.QMUIQQFaceView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.fenrazo.repository.network.SERVER_URL
import stubserver.StubServer
import java.io.File

/**
 * Starts the app as a person would: the stub server runs, the launcher intent from the manifest
 * starts the app, and the screen it lands on is printed (its texts) and saved as a PNG.
 * Not one of the tests: run it by name (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The stub server must listen on the port that the app's SERVER_URL names, or the app's
        // requests would not reach it.
        StubServer.ensureStarted(java.net.URI(SERVER_URL).port)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: android.app.Activity =
            Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>, launcher)
                .setup().get()
        var next: Intent? = shadowOf(app).nextStartedActivity
        // Each pass builds the activity that the previous one started, so when no start is queued,
        // activity holds the last screen reached.
        while (next != null) {
            idle()
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next)
                .setup().get()
            next = shadowOf(app).nextStartedActivity
        }
        idle()
        val root = activity.window.decorView
        println("Foreground activity: ${activity.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        // coerceAtLeast(1) keeps createBitmap from throwing when the root has not been given a
        // size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Only a dialog that is still showing is drawn: first a translucent black wash over the
        // screen, then the dialog centred on the root.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("Dialog on top:")
            texts(dialog).forEach { println("  text: $it") }
            // An alpha of 0x66 is 102 of 255, so the wash is about 40% black.
            canvas.drawColor(0x66000000)
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val out = File(System.getProperty("screenshot", "target/screenshot.png")).absoluteFile
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $out")
    }

    /**
     * Twenty idle passes with 50 ms sleeps give background threads about a second of wall time to
     * post back.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Views that are not VISIBLE are skipped along with their children. A TextView with blank text
     * falls back to its hint in parentheses; QMUIQQFaceView text is read on its own branch,
     * without that fallback.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.toString()?.let { "($it)" })
        view is QMUIQQFaceView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
