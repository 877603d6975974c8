/*
 * Opens the new-member missions dialog on a bare AppCompatActivity, moves into its health-data
 * wizard, and then checks what the wizard wrote into ChiefServer.local's member record and into
 * the local mission state. The member is put straight into the server's maps along with a token.
 * PreferManager gets that token, and the member info fetched through RepositoryImp, before any
 * dialog opens, so every wizard request is made as that member.
 */
package chief.health.ui.dashboard

import android.os.Looper
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.dashboard.view.FillHealthDia
import chief.health.ui.dashboard.view.NewMemberMissionDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// New-member missions > fill in health data: the five-page wizard saves the member's profile and
// preferences on the server, and the mission is ticked.
@RunWith(RobolectricTestRunner::class)
class NewMemberHealthDataTest {
    /**
     * Koin is started again by each Robolectric application, so it has to be stopped after every
     * test, or the next start would find a context already running.
     */
    @After fun tearDown() = stopKoin()

    @Test fun wizardSavesToTheMember() {
        val server = ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val koin = GlobalContext.get() // the application's module
        val prefer = koin.get<PreferManager>()
        // nanoTime makes the account and chief id unique, so members left in the shared
        // ChiefServer.local by other tests never collide with this one.
        val acct = "fill${System.nanoTime()}@mail.example"
        // The preference flag starts as "Y", which is what the last assertion expects to see
        // flipped to "N".
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "Ann", 2,
            mutableListOf(mapOf("Key" to "isNeedFilledHealthData", "Value" to "Y")))
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        prefer.setUserToken("t-$acct").blockingGet()
        // This order matters: setMemberData needs the token stored first, because getMemberInfo is
        // answered for whoever that token maps to on the server.
        prefer.setMemberData(koin.get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()

        val missions = NewMemberMissionDia.newInstance().setGoAnalyze {}.setOnDismiss {}
        missions.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        missions.requireView().findViewById<android.view.View>(R.id.toFillHealthData).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the click opened no FillHealthDia, or opened more than one.
        val fill = missions.childFragmentManager.fragments.filterIsInstance<FillHealthDia>().single()

        // height ruler dragged ten ticks to the right (+1.0 cm), milk habit, activity level 2
        val ruler = fill.binding.rulerViewHeight
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 5f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80f, 5f, 0))
        fill.binding.milk.performClick()
        fill.binding.level2.performClick()
        // One Next click per wizard page; the fifth click is the one that ends the wizard.
        repeat(5) { fill.binding.next.performClick() }
        // Polls for at most about 3 seconds (100 × 30 ms) until the wizard is no longer added,
        // which happens once the save round trip has finished.
        repeat(100) { if (fill.isAdded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) } }

        // 161 is the ruler's starting height plus the 1.0 cm drag.
        assertEquals(161f, member.profile.get("Height").asFloat)
        val prefs = member.preference.associate { it["Key"] to it["Value"] }
        assertEquals("2", prefs["eating_habits"])
        assertEquals("2", prefs["activity_level"])
        assertEquals("N", prefs["isNeedFilledHealthData"])
        // Index 2 of newMemberMissionState is the health-data mission's tick.
        assertTrue(prefer.newMemberMissionState[2])
    }
}
