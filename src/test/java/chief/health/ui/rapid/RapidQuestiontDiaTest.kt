/*
 * Starts the shared AnalyzeTestKit and gives its member a chief_6003 mission on which only the LV1
 * upload is recorded. It then shows RapidQuestiontDia and polls the main looper until the LV2 row
 * turns visible. Finally it checks that all three level rows are shown and that only LV1's state
 * mark is visible.
 */
package chief.health.ui.rapid

import android.os.Looper
import android.view.View
import chief.health.R
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.rapid.view.RapidQuestiontDia
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The rapid mission's questionnaire list (opened as RapidMissionDia opens it), from the member's
// mission on the server: a 6003 mission asks LV1-LV3, and the done ones are ticked.
@RunWith(RobolectricTestRunner::class)
class RapidQuestiontDiaTest {
    /**
     * Stops Koin so the next test can start its own context.
     */
    @After fun tearDown() = stopKoin()

    @Test fun missionLevelsAndTheirStates() {
        val (activity, member) = AnalyzeTestKit.start()
        // Replaces any mission the kit stored for this member: product 6003 with one finished
        // level, LV1.
        AnalyzeTestKit.server.missions[member.chiefId] = JsonObject().apply {
            addProperty("OrderNo", "R1"); addProperty("ProdCode", "chief_6003")
            add("SurveyInfos", JsonArray().apply { add("DataaUpload-LV1") })
        }
        val dia = RapidQuestiontDia.newInstance().setOnSuccess { }
        dia.show(activity.supportFragmentManager)
        val view = { id: Int -> dia.requireView().findViewById<View>(id).visibility }
        var tries = 0
        // Up to 100 rounds of idle plus 50 ms. The loop stops once the view exists and LV2 is
        // visible, and never fails by itself; a timeout shows up in the assertions below.
        while (tries++ < 100 && (dia.view == null || view(R.id.lv2) != View.VISIBLE)) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(view(R.id.lv1), view(R.id.lv2), view(R.id.lv3)))
        // Only LV1 appears in SurveyInfos, so only its state mark is visible.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(view(R.id.lv1State), view(R.id.lv2State), view(R.id.lv3State)))
    }
}
