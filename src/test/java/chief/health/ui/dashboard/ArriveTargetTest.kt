/*
 * Opens the goal-reached dialog for the distance target and checks two things. The stored target
 * in metres is shown as kilometres, and showing the dialog records today as the last distance
 * popup day in preferences.
 */
package chief.health.ui.dashboard

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import chief.health.R
import chief.health.ui.auth.data.PreferenceData
import chief.health.manager.PreferManager
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.view.ArriveTargetDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate

// Goal-reached popup: the member's distance target shown in km, and today kept as the last popup day.
@RunWith(RobolectricTestRunner::class)
class ArriveTargetTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun distanceReached() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefer = PreferManager.getInstance(app)
        // A targetDistance of "2500" must show as "2.5", which is 2500 / 1000.
        prefer.setMemberData(MemberRp().apply { Preference.add(PreferenceData(PreferenceData.targetDistance, "2500")) }).blockingGet()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // The key chooses which of the member's targets the dialog shows and which last-popup date
        // it updates.
        val dia = ArriveTargetDia.newInstance().setTargetKeyInInfo("daily_exercise_distance")
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        assertEquals("2.5", dia.requireView().findViewById<TextView>(R.id.value).text.toString())
        // The stored date is compared with LocalDate.now().toString(), the ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), prefer.lastDistanceArriveDate)
    }
}
