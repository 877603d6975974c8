package chief.health.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.activity.AuthActivity
import chief.health.ui.auth.view.LoginDia
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Push: a message reaches the service as the messaging library delivers it and is shown as a
// notification whose tap opens AuthActivity with the message's data;
// a new reg id is sent to the server at the first start.
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @After fun tearDown() = stopKoin()

    @Test fun messageIsShownAsNotification() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "血壓提醒"); putString("gcm.n.body", "該量血壓了")
            putString("type", "R1")
        }))
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("血壓提醒", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("該量血壓了", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(AuthActivity::class.java.name, tap.component!!.className)
        assertEquals("R1", tap.getStringExtra("type"))
    }

    // A new reg id the library hands the service is kept, and the first start sends it to the server.
    @Test fun newRegIdIsSentAtFirstStart() {
        val server = ChiefServer.local
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("reg-${System.nanoTime()}")
        val regId = PreferManager.getInstance(ApplicationProvider.getApplicationContext()).regId
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(server.regIds.any { it["TOKEN"] == regId && it["FLAG"] == "N" })
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginDia })
    }
}
