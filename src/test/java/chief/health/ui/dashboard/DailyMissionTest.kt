/*
 * Opens the daily mission dialog for a started member with two point transactions. The balance
 * must be their sum, and the step mission must show its point value from the backend with a plus
 * sign.
 */
package chief.health.ui.dashboard

import android.widget.TextView
import chief.health.R
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.dashboard.view.DailyMissionDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Instant
import java.time.temporal.ChronoUnit

// Daily missions: each mission's points from the server, today's received ones, and the balance.
@RunWith(RobolectricTestRunner::class)
class DailyMissionTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsMissionPointsAndBalance() {
        val (activity, member) = AnalyzeTestKit.start()
        // Truncating to seconds makes TransTime a whole-second ISO instant.
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        // The 5-point login from today and the 100-point entry from three days ago both count
        // toward the balance: 5 + 100 = 105.
        member.points.addAll(listOf(mapOf("PTCode" to "login_daily", "Point" to 5, "TransAmt" to "5", "TransTime" to now.toString()),
            mapOf("PTCode" to "join_social", "Point" to 100, "TransAmt" to "100", "TransTime" to now.minus(3, ChronoUnit.DAYS).toString())))
        val dia = DailyMissionDia.newInstance()
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        val point = { dia.requireView().findViewById<TextView>(R.id.point).text.toString() }
        // The point text starts empty, so this polls until it has a value or 100 rounds pass.
        repeat(100) { if (point() == "") { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        assertEquals("105", point())
        // "+20" is the step mission's point value, which comes from the backend and not from the
        // transactions above.
        assertEquals("+20", dia.requireView().findViewById<TextView>(R.id.textviewSteppoint).text.toString())
    }
}
