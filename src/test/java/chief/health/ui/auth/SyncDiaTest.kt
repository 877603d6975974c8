package chief.health.ui.auth

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.view.SyncDia
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The sync dialog runs the start-up chain; with no reg id stored and no push service on this host,
// fetching one fails and the code's error path still lets the user go on.
@RunWith(RobolectricTestRunner::class)
class SyncDiaTest {
    @After fun tearDown() = stopKoin()

    @Test fun withoutAPushServiceTheVersionCheckStillPasses() {
        ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var passed = false
        SyncDia.newInstance().setOnVersionPass { passed = true }.show(activity.supportFragmentManager)
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(passed)
        val prefer = PreferManager.getInstance(activity)
        assertTrue(prefer.getApptoken()!!.isNotEmpty())
        assertFalse(prefer.hasEndRegIdFirstOpen())
    }
}
