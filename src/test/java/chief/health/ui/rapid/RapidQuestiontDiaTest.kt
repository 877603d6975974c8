package chief.health.ui.rapid

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.rapid.view.RapidQuestiontDia
import chief.health.ui.rapid.viewmodel.RapidViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The rapid mission's questionnaire list (opened as RapidMissionDia opens it), from the member's
// mission on the server: a 6003 mission asks LV1-LV3, and the done ones are ticked.
@RunWith(RobolectricTestRunner::class)
class RapidQuestiontDiaTest {
    @After fun tearDown() = stopKoin()

    @Test fun missionLevelsAndTheirStates() {
        val server = ChiefServer.local
        val app = ApplicationProvider.getApplicationContext<Application>()
        val acct = "rapid${System.nanoTime()}"
        server.members[acct] = ChiefServer.Member("C$acct", 1, acct, "pw", "速測", 1, mutableListOf())
        server.tokens["t$acct"] = acct
        server.missions["C$acct"] = JsonObject().apply {
            addProperty("OrderNo", "R1"); addProperty("ProdCode", "chief_6003")
            add("SurveyInfos", JsonArray().apply { add("DataaUpload-LV1") })
        }
        val prefer = PreferManager.getInstance(app)
        prefer.setUserToken("t$acct").blockingGet()
        stopKoin() // the application (BaseApplication) started its own
        startKoin {
            androidContext(app)
            modules(module {
                single { prefer }
                single { RetrofitManager.getInstance(get()) }
                single { RepositoryImp(get(), get()) }
                viewModel { RapidViewModel(get(), get(), get()) }
            })
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dia = RapidQuestiontDia.newInstance().setOnSuccess { }
        dia.show(activity.supportFragmentManager)
        val view = { id: Int -> dia.requireView().findViewById<View>(id).visibility }
        var tries = 0
        while (tries++ < 100 && (dia.view == null || view(R.id.lv2) != View.VISIBLE)) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(view(R.id.lv1), view(R.id.lv2), view(R.id.lv3)))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(view(R.id.lv1State), view(R.id.lv2State), view(R.id.lv3State)))
    }
}
