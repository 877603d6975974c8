/*
 * Shows PreAddRecordDia preset to blood pressure, types the three readings into its Compose
 * fields, and saves. It then checks both that the onFinish callback ran and that the server now
 * stores exactly one blood-pressure reading for the member.
 */
package chief.health.ui.dashboard

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.dashboard.uidashboard.view.PreAddRecordDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Quick add from the record-type choice: a blood pressure typed in reaches the server, then the
// dialog closes and hands over to the record tab (onFinish).
@RunWith(RobolectricTestRunner::class)
class QuickAddRecordTest {
    /**
     * The empty rule launches no activity of its own; it only gives access to the Compose content
     * inside the dialog that the test shows itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsBloodPressure() {
        // AnalyzeTestKit.start returns the activity and a signed-in member as a pair.
        val (activity, member) = AnalyzeTestKit.start()
        var finished = false
        val dia = PreAddRecordDia.newInstance().setType(PreAddRecordDia.record_type_bp).setOnFinish { finished = true }
        dia.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        // Each field is found by its visible label text, so a change to a label breaks the lookup.
        compose.onNodeWithText("收縮壓 (mmHg)").performTextInput("121")
        compose.onNodeWithText("舒張壓 (mmHg)").performTextInput("79")
        compose.onNodeWithText("脈搏 (次/分)").performTextInput("66")
        compose.onNodeWithText("儲存").performClick()
        // Waits at most about 3 seconds, idling the main looper, until the save has finished and
        // onFinish has set the flag.
        repeat(100) { if (!finished) { ShadowLooper.idleMainLooper(); Thread.sleep(30) } }

        assertTrue(finished)
        // Readings are keyed as "<chiefId>/bloodpressure"; single() also asserts that exactly one
        // reading was saved.
        assertEquals("121", AnalyzeTestKit.server.readings["${member.chiefId}/bloodpressure"]!!.single().get("Sbp").asString)
    }
}
