/*
 * Checks the consultant chat dialog against Firestore. A message is written first, the dialog's
 * adapter must list it, and then a message typed and sent from the dialog must appear as the last
 * item.
 */
package chief.health.ui.dashboard

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.FirestoreManager
import chief.health.manager.PreferManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.view.ConsultantMsgFg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Consultant chat: the screen lists the conversation from Firestore and a sent message joins it.
@RunWith(RobolectricTestRunner::class)
class ConsultantChatTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun historyThenSend() {
        // ChiefServer.local is read before anything else runs; its value is not used here.
        ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefer = PreferManager.getInstance(app)
        val member = MemberRp().apply { ChiefId = "m1"; Nickname = "Member" }
        prefer.setMemberData(member).blockingGet()
        val firestore = FirestoreManager.getInstance(app)!!
        val consultant = ConsultantData("c1", "Consultant")
        // subscribe starts the write without waiting for it; the wait on the adapter count covers
        // its completion.
        firestore.addMessage("earlier", consultant, member).subscribe()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chat = ConsultantMsgFg.newInstance().setConsultant(consultant)
        chat.show(activity.supportFragmentManager)
        // One item means the message written above was loaded.
        waitFor { chat.adapter.itemCount == 1 }

        chat.binding.inputText.setText("hello")
        chat.binding.send.performClick()
        waitFor { chat.adapter.itemCount == 2 }
        // The sent text must be the newest item in the adapter's snapshot.
        assertEquals("hello", chat.adapter.snapshot().items.last().text)
    }

    /**
     * Checks before each idle, so a condition that is already true returns without running the
     * looper. It fails after 100 rounds of about 30 ms.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) { if (check()) return; ShadowLooper.idleMainLooper(); Thread.sleep(30) }
        throw AssertionError("timed out")
    }
}
