/*
 * Drives the questionnaire list and fill dialogs on the activity from AnalyzeTestKit.start, using
 * idleUntil between steps because each dialog opens as a child fragment of the one before. The
 * test first taps next with nothing answered and expects a MsgDia. It then answers the first
 * question through an InputDia and the second by tapping a list row. Finally it reads the JSON the
 * server stored for the member's chiefId and the preference row the send adds.
 */
package chief.health.ui.analyze

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.analyze.nromalquestion.view.DataaQFillDia
import chief.health.ui.analyze.nromalquestion.view.DataaQListDia
import chief.health.ui.common.view.InputDia
import chief.health.ui.common.view.MsgDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The lifestyle questionnaire (LV1) from the questionnaire list: an unanswered question is refused, the
// answers are filled in and sent, the result is shown and the server records the level as done.
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Measures and lays out the list at a fixed 1080×1920 size so its rows exist as children
     * before getChildAt is used. It is called again after each answer because the list is rebound.
     */
    private fun layout(view: RecyclerView) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun fillAndSendLifestyleQuestionnaire() {
        val (activity, member) = AnalyzeTestKit.start()
        val list = DataaQListDia.newInstance()
        list.show(activity.supportFragmentManager)
        // Waits until the dialog has a view, since requireView throws before then.
        AnalyzeTestKit.idleUntil { list.view != null }
        list.requireView().findViewById<View>(R.id.lv1).performClick()
        // The fill dialog is a child of the list dialog, so it is looked up in
        // list.childFragmentManager rather than the activity's manager.
        AnalyzeTestKit.idleUntil { list.childFragmentManager.fragments.any { it is DataaQFillDia } }
        val fill = list.childFragmentManager.fragments.filterIsInstance<DataaQFillDia>().single()
        val questions = fill.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Questions load asynchronously, and the adapter count stays 0 until they arrive.
        AnalyzeTestKit.idleUntil { (questions.adapter?.itemCount ?: 0) > 0 }

        fill.requireView().findViewById<View>(R.id.next).performClick()
        AnalyzeTestKit.idleUntil { fill.childFragmentManager.fragments.any { it is MsgDia } }
        assertTrue(AnalyzeTestKit.texts(fill.childFragmentManager.fragments.filterIsInstance<MsgDia>().last().view).contains("請回答此題"))

        layout(questions)
        // Relies on row 1 opening an InputDia for the first answer, which is then filled with 7.
        questions.getChildAt(1).performClick()
        AnalyzeTestKit.idleUntil { fill.childFragmentManager.fragments.any { it is InputDia } }
        val input = fill.childFragmentManager.fragments.filterIsInstance<InputDia>().single()
        input.requireView().findViewById<EditText>(R.id.input).setText("7")
        input.requireView().findViewById<View>(R.id.sure).performClick()
        fill.requireView().findViewById<View>(R.id.next).performClick()
        // A condition that is always true just drains the looper once, so the next question is
        // bound before the list is laid out again.
        AnalyzeTestKit.idleUntil { true }
        layout(questions)
        questions.getChildAt(2).performClick()   // 否
        fill.requireView().findViewById<View>(R.id.next).performClick()
        // Polls until the server has stored answers under this member's chiefId.
        AnalyzeTestKit.idleUntil { AnalyzeTestKit.server.surveyAnswers[member.chiefId] != null }

        val answers = AnalyzeTestKit.server.surveyAnswers[member.chiefId]!!.single().getAsJsonArray("Answers")
        // The first answer arrives as a number, so the 7 typed as text is read back as an int.
        assertEquals(7, answers[0].asJsonObject.get("answer").asInt)
        // The second answer is an array of strings; tapping row 2 yields N as its first element.
        assertEquals("N", answers[1].asJsonObject.getAsJsonArray("answer")[0].asString)
        AnalyzeTestKit.idleUntil { AnalyzeTestKit.texts(fill.childFragmentManager.fragments.filterIsInstance<MsgDia>().lastOrNull()?.view).contains("問卷傳送成功") }
        // Sending also adds a dataa_last_qr_time_lv1 preference row to the member on the server.
        assertTrue(member.preference.any { it["Key"] == "dataa_last_qr_time_lv1" })
    }
}
