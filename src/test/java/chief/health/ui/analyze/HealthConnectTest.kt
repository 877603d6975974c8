package chief.health.ui.member.setting

import androidx.test.core.app.ApplicationProvider
import chief.health.manager.MyHealthConnectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

// Health Connect as a data source (the BLE SDK's init: com.lormetro.vuioht.VUBleManagerInitTest).
@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test


    // Robolectric has no Health Connect provider: the manager finds it unavailable and a sync's
    // reads fail instead of returning data.
    @Test fun healthConnectSyncTakesTheUnavailablePath() {
        val manager = MyHealthConnectManager.getInstance(ApplicationProvider.getApplicationContext())
        val scope = CoroutineScope(Dispatchers.Unconfined)
        assertFalse(manager.isAvailable())
        manager.hasPermission(scope).test().await().assertError { it.message == "health connect unavailable" }
        manager.getDailySteps(scope, Instant.now().minusSeconds(86400), Instant.now()).test().await().assertNoValues().assertError(NullPointerException::class.java)
    }
}
