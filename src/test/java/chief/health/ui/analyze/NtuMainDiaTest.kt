/*
 * Opens NtuMainDia on a signed-in host and checks two of its entries. The lifestyle questionnaire
 * opens NtuClientQuestionnaireDia, whose link text starts an ACTION_VIEW intent for that same
 * address. The manual upload shows a MsgDia in the hub's child fragment manager.
 */
package chief.health.ui.analyze

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import chief.health.ui.analyze.ntu.view.EpaperFileDownloadFMgr
import chief.health.ui.analyze.ntu.view.NtuClientQuestionnaireDia
import chief.health.ui.analyze.ntu.view.NtuMainDia
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The telecare hub: the lifestyle questionnaire stays an outside link (opened in the browser); the manual upload asks first.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NtuMainDiaTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun lifestyleLinkAndManualUpload() {
        val (activity, _) = AnalyzeTestKit.start()
        val hub = NtuMainDia.newInstance()
        hub.show(activity.supportFragmentManager)
        // The hub's content is Compose; the questionnaire text appearing means it has rendered.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("生活習慣問卷").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("生活習慣問卷").performClick()
        // The questionnaire dialog is added to the activity's fragment manager, unlike the upload
        // MsgDia, which is a child of the hub.
        AnalyzeTestKit.idleUntil { activity.supportFragmentManager.fragments.any { it is NtuClientQuestionnaireDia } }
        val survey = activity.supportFragmentManager.fragments.filterIsInstance<NtuClientQuestionnaireDia>().single()
        val link = "https://cohort.example/cohort?app_name=intelligent_healthcare_screening&utm_expid="
        assertTrue(AnalyzeTestKit.texts(survey.view).contains(link))
        val views = ArrayList<android.view.View>()
        // findViewsWithText finds the link view by its text, and single() requires exactly one
        // match.
        survey.requireView().findViewsWithText(views, link, android.view.View.FIND_VIEWS_WITH_TEXT)
        views.single().performClick()
        // nextStartedActivity returns the intent the click passed to startActivity, which
        // Robolectric records instead of launching anything.
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
        survey.dismiss()

        compose.onNodeWithText("手動補上傳資訊資料").performClick()
        AnalyzeTestKit.idleUntil { hub.childFragmentManager.fragments.any { it is MsgDia } }
        // once a data upload ran in this process (HealthConnectTest), the hub asks to upload again instead
        val title = if (EpaperFileDownloadFMgr.hadWorked()) "請確認是否要補傳" else "資料上傳"
        assertTrue(AnalyzeTestKit.texts(hub.childFragmentManager.fragments.filterIsInstance<MsgDia>().single().view).contains(title))
    }
}
