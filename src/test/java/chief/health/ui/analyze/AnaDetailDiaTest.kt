/*
 * Opens each of the eight analysis detail dialogs on one AnalyzeTestKit activity, all with the
 * same parsed result. That result comes from ChiefServer.local's analysis JSON through
 * RepositoryImp.dataaresult, built with the app's own Koin PreferManager and RetrofitManager.
 * Dialogs are shown and dismissed one at a time.
 */
package chief.health.ui.analyze

import androidx.fragment.app.DialogFragment
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.age.AnaDetailAgeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailBMIDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDefendDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDiseaseDia
import chief.health.ui.analyze.anadetail.view.AnaDetailExeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailSelfDia
import chief.health.ui.analyze.anadetail.view.AnaDetailThreeDia
import chief.health.ui.analyze.anadetail.view.AnaHealthScoreDetailDia
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

// Each score card's detail dialog, opened as the analysis tab (NavAnalyzeMainFg) opens it with the member's analysis result from the
// server (and the score histories the BMI, body-age and immunity dialogs load).
@RunWith(RobolectricTestRunner::class)
class AnaDetailDiaTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachDetailDialogShowsTheResult() {
        val (activity, member) = AnalyzeTestKit.start()
        // The seeded JSON gives each score card a value and a level. dkabio-bmi-val 22.8 is the
        // figure the BMI dialog must show.
        AnalyzeTestKit.server.analyses[member.chiefId] = JsonParser.parseString("""{"APP-SERV-5040105": 3,
            "dkabio-hs-val": 85, "dkabio-hs-lvl": 2, "dkabio-hs-nml": 80, "dkabio-hs-rk": 30, "dkabio-bmi-val": 22.8, "dkabio-bmi-lvl": 1,
            "dkabio-th-rsk": 12, "dkabio-th-lvl": 3, "dkabio-th-rat": 1.2, "dkabio-bla-val": 35, "dkabio-bla-lvl": 1,
            "dkabio-sc-val": 70, "dkabio-sc-lvl": 2, "dkabio-imm-val": 60, "dkabio-imm-lvl": 2, "dkabio-dm-val": 20, "dkabio-dm-lvl": 1,
            "dkabio-exe-all": 3, "dkabio-exe-cal": 3, "dkabio-exe-feq": 2, "dkabio-exe-per": 4, "dkabio-exe-reg": 3, "dkabio-exe-div": 1}""").asJsonObject
        AnalyzeTestKit.server.histories["BMI"] = mapOf("LAST_DATE" to "2026/12/01", "LAST_VAL" to 22.8, "LIST" to listOf(mapOf("DATE" to "2026/12/01", "SCORE" to 22.8, "MEMO" to "")))
        // blockingGet runs the request now, so rp is ready before any dialog is built.
        val rp = RepositoryImp(get(PreferManager::class.java), get(chief.health.retrofit.RetrofitManager::class.java)).dataaresult().blockingGet()

        val dialogs: List<DialogFragment> = listOf(AnaHealthScoreDetailDia.newInstance().setDataaAnaResultRp(rp),
            AnaDetailBMIDia.newInstance().setDataaAnaResultRp(rp), AnaDetailThreeDia.newInstance().setDataaAnaResultRp(rp),
            AnaDetailAgeDia.newInstance().setDataaAnaResultRp(rp), AnaDetailSelfDia.newInstance().setDataaAnaResultRp(rp),
            AnaDetailDefendDia.newInstance().setDataaAnaResultRp(rp), AnaDetailExeDia.newInstance().setDataaAnaResultRp(rp),
            AnaDetailDiseaseDia.newInstance().setDataaAnaResultRp(rp))
        for (dialog in dialogs) {
            // Using the class name as the tag keeps each dialog distinct in the fragment manager.
            dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
            // Runs the main looper for up to about 5 seconds (100 rounds of 50 ms) until the
            // dialog has a view.
            AnalyzeTestKit.idleUntil { dialog.view != null }
            // A dialog passes if any TextView in its tree has non-blank text; the class name
            // labels a failure.
            assertTrue(dialog.javaClass.simpleName, AnalyzeTestKit.texts(dialog.view).any { it.isNotBlank() })
            if (dialog is AnaDetailBMIDia) assertTrue(AnalyzeTestKit.texts(dialog.view).any { it.contains("22.8") })
            // Dismissing before the next show keeps only one dialog on screen at a time.
            dialog.dismiss()
        }
    }
}
