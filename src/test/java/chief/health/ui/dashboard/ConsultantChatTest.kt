package chief.health.ui.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.FirestoreManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData
import chief.health.ui.dashboard.consultant.viewmodel.ConsultantViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Consultant chat: a message the member sends reaches the chat's stream of new messages.
@RunWith(RobolectricTestRunner::class)
class ConsultantChatTest {
    @Test
    fun sentMessageArrivesAsNew() {
        ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefer = PreferManager.getInstance(app)
        val firestore = FirestoreManager.getInstance(app)!!
        val viewModel = ConsultantViewModel(firestore, RepositoryImp(prefer, RetrofitManager.getInstance(prefer)), app)
        val consultant = ConsultantData("c1", "Consultant")
        val member = MemberRp().apply { ChiefId = "m1"; Nickname = "Member" }

        val received = mutableListOf<MessageData>()
        viewModel.observeNews(consultant, "m1").subscribe { received.addAll(it) }
        Thread.sleep(5)
        firestore.addMessage("hello", consultant, member).subscribe()
        repeat(100) { if (received.isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

        assertEquals("hello", received.single().text)
        assertTrue(received.single().isFromMe)
    }
}
