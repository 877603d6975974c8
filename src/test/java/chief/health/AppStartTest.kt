package chief.health

import androidx.test.core.app.ApplicationProvider
import chief.health.server.ChiefServer
import chief.health.ui.auth.viewmodel.SyncViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The process starts as the system starts it: BaseApplication from the manifest, its Koin module
// and the BLE SDK's init; a ViewModel registered there is resolved and fetches from the backend stand-in.
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After fun tearDown() = stopKoin()

    @Test fun applicationStartsAndItsViewModelsReachTheServer() {
        ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is BaseApplication)
        val sync = GlobalContext.get().get<SyncViewModel>()
        val token = sync.getAppToken(app).blockingGet()
        assertTrue(token.isNotEmpty())
        assertTrue(sync.getServerAppVersion().blockingGet().first)
    }
}
