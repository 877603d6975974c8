/*
 * Builds a member on the local backend for each test, with an analysis, subscribed light codes and
 * today's figures. It then attaches either the simple or the full home fragment and checks the
 * values each one shows. The simple home fills its summary fields and an indicator grid. The full
 * home shows score, greeting, arc colours and a goal-reached popup.
 */
package chief.health.ui.dashboard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.dashboard.view.ArriveTargetDia
import chief.health.ui.dashboard.view.DashBoardHardFg
import chief.health.ui.dashboard.view.DashboardEasyFg
import chief.health.ui.dashboard.view.HomeArcView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The simple home (indicator grid, today's figures) and the full home (lights, score, greeting,
// reached targets) from the member's analysis and day on the server.
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {
    @After fun tearDown() = stopKoin()

    /**
     * Seeds a fresh member with preferences, an analysis and today's figures taken from day. It
     * signs in through the token and then attaches home. It returns the chiefId, which the tests
     * do not use.
     */
    private fun open(home: Fragment, day: Map<String, Number>): String {
        val server = ChiefServer.local
        val acct = "dash${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pw", "Dan", 1,
            mutableListOf(mapOf("Key" to "app_serv_subed_lights", "Value" to "[\"5040102\",\"5040104\"]")))
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        // Analysis values and levels drive the grid, the score and the arc colours; 82.5 is the
        // health score both homes show.
        server.analyses[member.chiefId] = JsonObject().apply {
            addProperty("APP-SERV-5040105", 3); addProperty("dkabio-hs-val", 82.5); addProperty("dkabio-hs-lvl", 1)
            addProperty("dkabio-bmi-val", 22.34); addProperty("dkabio-bmi-lvl", 1); addProperty("dkabio-th-lvl", 5)
        }
        // Figures are keyed by chiefId and today's ISO date, and each day entry becomes one JSON
        // property.
        server.figures["${member.chiefId}/${java.time.LocalDate.now()}"] = JsonObject().apply { day.forEach { (k, v) -> addProperty(k, v) } }
        val koin = GlobalContext.get()
        val prefer = koin.get<PreferManager>()
        prefer.setUserToken("t-$acct").blockingGet()
        prefer.setMemberData(koin.get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        return member.chiefId
    }

    /**
     * Polls up to 500 times at 20 ms intervals and never fails on timeout, so the assertions catch
     * anything that did not load.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(500) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

    /**
     * Collects the text of every TextView under v, depth first.
     */
    private fun texts(v: View?): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf()

    @Test fun simpleHomeGridAndTodaysFigures() {
        val home = DashboardEasyFg.newInstance()
        open(home, mapOf("steps" to 4321, "activity_minute" to 35, "weight" to 60.5, "sum_cal" to 250, "sp" to 120, "dp" to 80, "bs" to 95))
        val view = home.requireView()
        idleUntil { texts(view.findViewById(R.id.recyclerView)).isNotEmpty() }
        // Blood pressure is built from sp 120 and dp 80 as "120/80"; the other fields show the
        // figures as given.
        assertEquals(listOf("4321", "35", "60.5", "250", "120/80", "95"),
            listOf(R.id.textviewStep, R.id.textviewSporttime, R.id.textviewWeight, R.id.textviewCal, R.id.textviewBp, R.id.textviewSugar)
                .map { view.findViewById<TextView>(it).text.toString() })
        val grid = texts(view.findViewById(R.id.recyclerView))
        // The grid shows the BMI of 22.34 to one decimal as "22.3", together with the health
        // score.
        assertTrue(grid.toString(), grid.containsAll(listOf("健康\n分數", "82.5", "BMI", "22.3")))
    }

    @Test fun fullHomeLightsScoreGreetingAndTargets() {
        val home = DashBoardHardFg.newInstance()
        open(home, mapOf("steps" to 6000))
        val view = home.requireView()
        // Waits until the score, the greeting and the goal-reached popup are all present.
        idleUntil { view.findViewById<TextView>(R.id.score).text.isNotEmpty() && view.findViewById<TextView>(R.id.greeting).text.isNotEmpty() && home.childFragmentManager.fragments.any { it is ArriveTargetDia } }
        assertTrue(view.findViewById<TextView>(R.id.greeting).text.endsWith("，Dan"))
        assertEquals("82.5", view.findViewById<TextView>(R.id.score).text.toString())
        // The arc is expected to hold exactly two entries, with colours in this order, each from
        // AnalyzeViewModel.getColor for its key and level.
        assertEquals(listOf(AnalyzeViewModel.getColor("dkabio-bmi-lvl", 1), AnalyzeViewModel.getColor("dkabio-th-lvl", 5)),
            view.findViewById<HomeArcView>(R.id.arcView).data.map { it.color })
        // the step target (5000) is reached: its popup, once
        assertEquals(1, home.childFragmentManager.fragments.count { it is ArriveTargetDia })
    }
}
