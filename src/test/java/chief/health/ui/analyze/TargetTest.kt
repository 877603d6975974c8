/*
 * Opens the target manager dialog, then its setting and weight child dialogs, enters values and
 * taps save. Saved values are read back from the member's preference rows on the server through
 * the local pref helper. Each child dialog first gets an input it must refuse with a MsgDia before
 * it gets a valid one.
 */
package chief.health.ui.analyze

import android.widget.EditText
import chief.health.R
import chief.health.ui.analyze.target.view.TargetManagerDia
import chief.health.ui.analyze.target.view.TargetSettingDia
import chief.health.ui.analyze.target.view.TargetWeightDia
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// Daily targets from the target manager: set the daily goals, then the target weight (an out-of-range weight is refused).
@RunWith(RobolectricTestRunner::class)
class TargetTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun setGoalsThenEditWeight() {
        val (activity, member) = AnalyzeTestKit.start()
        // Takes the last matching row, so a later save of the same key wins over earlier ones;
        // returns null if the key was never saved.
        fun pref(key: String) = member.preference.lastOrNull { it["Key"] == key }?.get("Value")
        val manager = TargetManagerDia.newInstance()
        manager.show(activity.supportFragmentManager)
        AnalyzeTestKit.idleUntil { manager.view != null }

        manager.requireView().findViewById<android.view.View>(R.id.toTargetSetting).performClick()
        AnalyzeTestKit.idleUntil { manager.childFragmentManager.fragments.any { it is TargetSettingDia } }
        val setting = manager.childFragmentManager.fragments.filterIsInstance<TargetSettingDia>().single()
        val view = setting.requireView()
        view.findViewById<EditText>(R.id.targetTime).setText("") // an emptied hours field is refused, not a crash
        view.findViewById<android.view.View>(R.id.save).performClick()
        AnalyzeTestKit.idleUntil { setting.childFragmentManager.fragments.any { it is MsgDia } }
        assertTrue(setting.childFragmentManager.fragments.any { it is MsgDia })
        mapOf(R.id.targetStep to "8000", R.id.targetTime to "1", R.id.targetDistance to "2", R.id.targetCal to "350", R.id.targetWater to "2500")
            .forEach { (id, text) -> view.findViewById<EditText>(id).setText(text) }
        view.findViewById<android.view.View>(R.id.save).performClick()
        // Waits on the step count only; the other four values are checked right after.
        AnalyzeTestKit.idleUntil { pref("daily_stepcount") == "8000" }
        // Hours are stored as minutes (1 → 60) and distance is multiplied by 1000 (2 → 2000).
        // Steps, calories and water are stored as typed.
        assertEquals(listOf("8000", "60", "2000", "350", "2500"), listOf("daily_stepcount", "daily_appleExerciseTime_min",
            "daily_exercise_distance", "daily_activeEnergyBurned", "daily_water").map { pref(it) })

        manager.requireView().findViewById<android.view.View>(R.id.toWeightSetting).performClick()
        AnalyzeTestKit.idleUntil { manager.childFragmentManager.fragments.any { it is TargetWeightDia } }
        val weight = manager.childFragmentManager.fragments.filterIsInstance<TargetWeightDia>().single()
        val input = weight.requireView().findViewById<EditText>(R.id.inputHeight)
        // 5 is refused as a target weight, so save must open a MsgDia.
        input.setText("5")
        weight.requireView().findViewById<android.view.View>(R.id.save).performClick()
        AnalyzeTestKit.idleUntil { weight.childFragmentManager.fragments.any { it is MsgDia } }
        assertTrue(weight.childFragmentManager.fragments.any { it is MsgDia })
        input.setText("58.5")
        weight.requireView().findViewById<android.view.View>(R.id.save).performClick()
        // The accepted weight is stored as the typed string, with its decimal kept.
        AnalyzeTestKit.idleUntil { pref("body_mass_goal") == "58.5" }
        assertEquals("58.5", pref("body_mass_goal"))
    }
}
