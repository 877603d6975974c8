/*
 * Seeds ChiefServer.local with today's step count and a background code for a fresh member. It
 * signs that member in through PreferManager, adds UIDashboardFg to the activity, and then polls
 * the fragment's view model until both values arrive. Finally it checks the rendered Compose texts
 * and the file name of the background URL.
 */
package chief.health.ui.dashboard

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.dashboard.uidashboard.view.UIDashboardFg
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The AI-avatar home tab: today's steps and the member's chosen background come from the server.
@RunWith(RobolectricTestRunner::class)
class UIDashboardTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() = stopKoin()

    @Test fun showsStepsAndChosenBackground() {
        val server = ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val koin = GlobalContext.get() // the application's module
        val prefer = koin.get<PreferManager>()
        // The nanoTime suffix keeps this account apart from the other members in the shared
        // ChiefServer.local.
        val acct = "home${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "Cy", 1, mutableListOf())
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        // Steps are keyed as "<chiefId>/<today's LocalDate>", so the seed only matches a request
        // for the current day.
        server.steps["${member.chiefId}/${java.time.LocalDate.now()}"] = 4321
        // Background code "2" is what the last assertion expects to come back as background_2.png.
        server.dashboardBgs[member.chiefId] = "2"
        prefer.setUserToken("t-$acct").blockingGet()
        prefer.setMemberData(koin.get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()

        val home = UIDashboardFg.newInstance()
        // commitNow creates the fragment and its view at once, so its view model can be read on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val vm = home.uiDashboardViewModel
        // Up to 100 rounds of idle plus a 30 ms sleep, stopping as soon as both the step state and
        // the background URL are non-null.
        repeat(100) { if (vm.stepState.value == null || vm.selectedBackgroundUrl.value == null) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } }
        // Lets Compose recompose with the values that just arrived before any node is looked up.
        compose.waitForIdle()

        // the ring's labels are outlined texts (drawn several times)
        compose.onAllNodesWithText("每日步數").onFirst().assertExists()
        compose.onAllNodesWithText("4321").onFirst().assertExists()
        compose.onAllNodesWithText("每日任務").onFirst().assertExists()
        // Only the last path segment is compared, so the host part of the URL does not matter.
        assertEquals("background_2.png", vm.selectedBackgroundUrl.value!!.substringAfterLast('/'))
    }
}
