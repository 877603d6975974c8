/*
 * Adds NewAnalyzeMainFg to a signed-in host activity, waits for the cards the server computes,
 * then opens the BMI detail. waitFor polls the semantics tree for up to 10 seconds for any node
 * containing the text.
 */
package chief.health.ui.analyze

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import chief.health.ui.analyze.main.view.NewAnalyzeMainFg
import com.google.gson.JsonObject
import java.time.LocalDate
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The Compose analysis tab: cards computed by the server from the member's height and daily figures, then the BMI detail.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AnalyzeTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun healthAnalysisCardsThenBmiDetail() {
        val (activity, member) = AnalyzeTestKit.start()
        member.profile.addProperty("Height", 170)
        AnalyzeTestKit.server.figures["${member.chiefId}/${LocalDate.now().minusDays(1)}"] = JsonObject().apply { addProperty("weight", 65) }
        // Yesterday's weight of 65 would give 22.5. The expected 22.8 comes from today's 66 (66 /
        // 2.89 ≈ 22.84), so the latest day's weight is the one asserted.
        AnalyzeTestKit.server.figures["${member.chiefId}/${LocalDate.now()}"] = JsonObject().apply { addProperty("steps", 7000); addProperty("weight", 66) }

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NewAnalyzeMainFg.newInstance()).commitNow()
        waitFor("7000")
        waitFor("22.8")   // BMI 66 / 1.7²

        // The card is chosen by its position among identical detail buttons, so a change in card
        // order changes which card this index opens.
        compose.onAllNodesWithText("詳細\n分析")[2].performClick()   // the BMI card
        waitFor("18.5 ≤ BMI < 24")
        waitFor("BMI 22.8")
    }
}
