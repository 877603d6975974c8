package chief.health.ui.dashboard

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.uidashboard.view.PreAddRecordDia
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Quick add from the record-type choice: a blood pressure typed in reaches the server, then the
// dialog closes and hands over to the record tab (onFinish).
@RunWith(RobolectricTestRunner::class)
class QuickAddRecordTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsBloodPressure() {
        val server = ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefer = PreferManager.getInstance(app)
        server.members["quick@mail.example"] = ChiefServer.Member("C903", 1, "quick@mail.example", "pw", "Q", 2, mutableListOf())
        server.tokens["quick-token"] = "quick@mail.example"
        prefer.setUserToken("quick-token").blockingGet()
        prefer.setMemberData(MemberRp().apply { ChiefId = "C903" }).blockingGet()
        stopKoin() // the application (BaseApplication) started its own
        startKoin {
            androidContext(app)
            modules(module {
                single { prefer }
                single { RetrofitManager.getInstance(get()) }
                single { RepositoryImp(get(), get()) }
                viewModel { BpViewModel(get(), get()) }
                viewModel { BsViewModel(get(), get()) }
                viewModel { BmiViewModel(get(), get()) }
            })
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var finished = false
        val dia = PreAddRecordDia.newInstance().setType(PreAddRecordDia.record_type_bp).setOnFinish { finished = true }
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        compose.onNodeWithText("收縮壓 (mmHg)").performTextInput("121")
        compose.onNodeWithText("舒張壓 (mmHg)").performTextInput("79")
        compose.onNodeWithText("脈搏 (次/分)").performTextInput("66")
        compose.onNodeWithText("儲存").performClick()
        repeat(100) { if (!finished) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } }

        assertTrue(finished)
        assertEquals("121", server.readings["C903/bloodpressure"]!!.single().get("Sbp").asString)
    }
}
