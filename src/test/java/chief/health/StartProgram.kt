package chief.health

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import chief.health.fcm.MyFirebaseMessagingService
import chief.health.server.ChiefServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The README's start command (not a test: surefire runs it only when named with -Dtest=StartProgram).
// Starts the backend stand-in, launches the manifest's launcher activity as the system would, lets
// the start-up chain run, then prints the texts the first screen shows and saves it to
// target/start-screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test fun start() {
        val server = ChiefServer.local
        // the push service hands the app its registration id on install (no Play services here to fetch one)
        val regId = "reg-${System.nanoTime()}"
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken(regId)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val roots = mutableListOf(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
            ?.mapNotNullTo(roots) { it.dialog?.window?.decorView }
        println("First screen: ${activity.javaClass.name} (application ${context.javaClass.name})")
        println("Push reg id $regId received by the server: ${server.regIds.any { it["TOKEN"] == regId }}")
        roots.forEach { printTexts(it) }
        val top = roots.last()
        val bitmap = Bitmap.createBitmap(top.width.coerceAtLeast(1), top.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        top.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${File("target/start-screen.png").absolutePath}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
