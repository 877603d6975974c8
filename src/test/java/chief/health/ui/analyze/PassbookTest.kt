/*
 * Seeds one member's passbook records on the server object and opens each list and detail Compose
 * screen in a new Robolectric ComponentActivity, one after another. For each screen the test waits
 * until a text taken from the seeded records appears. The show helper passes navigation arguments
 * as String intent extras, and each detail screen reads them back. waitFor polls the semantics
 * tree for a substring match. Each seeded record carries an r_type key that ties it to one list
 * and detail pair.
 */
package chief.health.ui.analyze

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import chief.health.ui.analyze.feature.healthpassbook.AdultPreventDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.AdultPreventListScreen
import chief.health.ui.analyze.feature.healthpassbook.ReportDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.ReportListScreen
import chief.health.ui.analyze.feature.healthpassbook.SeeDoctorDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.SeeDoctorListScreen
import chief.health.ui.analyze.feature.healthpassbook.UseMedDetailScreen
import chief.health.ui.analyze.feature.healthpassbook.UseMedListScreen
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The health passbook's lists and details (medication, doctor visits, lab reports, adult preventive checks) from the
// member's records on the server; each screen gets its navigation arguments as the NavHost gives them (saved state).
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PassbookTest {
    /**
     * An empty rule starts no activity of its own, so show builds one for each screen and the rule
     * queries whichever composition is set.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Stops the global Koin context after each test so the next test can start its own; starting
     * Koin while one is still running fails.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Every pair becomes a String extra on the launching intent, which is where the screen finds
     * its arguments. A call with no pairs starts the activity with no extras.
     */
    private fun show(vararg args: Pair<String, String>, content: @Composable () -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ComponentActivity::class.java)
        args.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get().setContent { content() }
    }

    /**
     * Matching by substring means a label that only embeds the seeded value still counts.
     * waitUntil throws once 10 000 ms pass with no matching node.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listsAndDetails() {
        // Only the member is used here; the returned activity is ignored because each screen gets
        // its own.
        val (_, member) = AnalyzeTestKit.start()
        // The single visit row nested under the r1 record's DETAIL. Its PROC_NAME is the text the
        // doctor detail screen must show.
        val visit = mapOf("HOSP_ID" to "H1", "HOSP_NAME" to "安康醫院", "TEST_DATE" to "2026-10-05", "ICD_CODE" to "I10",
            "ICD_NAME" to "本態性高血壓", "PROC_CODE" to "P1", "PROC_NAME" to "門診診察", "TREAT_DATE" to "2026-10-05")
        // Replaces this member's passbook, keyed by chiefId, with four records: med, r1, r7 and
        // r10. Each has a REC_SEQ that the matching detail screen is opened with.
        AnalyzeTestKit.server.passbook[member.chiefId] = mutableListOf(
            mapOf("r_type" to "med", "REC_SEQ" to "m1", "TYPE" to "西醫", "TEST_DATE" to "2026-11-02", "HOSP_NAME" to "仁心診所",
                "ICD_NAME" to "急性上呼吸道感染", "NHI_CARD_SEQ" to "0012", "DETAIL" to listOf(mapOf("藥品名稱" to "普拿疼"))),
            mapOf("r_type" to "r1", "REC_SEQ" to "v1", "TEST_DATE" to "2026-10-05", "HOSP_NAME" to "安康醫院", "ICD_NAME" to "高血壓", "DETAIL" to listOf(visit)),
            mapOf("r_type" to "r7", "REC_SEQ" to "b1", "TEST_DATE" to "2026-09-01", "HOSP_NAME" to "和平檢驗所", "ORDER_NAME" to "飯前血糖",
                "REPORT_CONTENT" to "98", "REFERENCE_RANGE" to "70-100", "COLOR" to "G"),
            mapOf("r_type" to "r10", "REC_SEQ" to "a1", "TEST_DATE" to "2026-08-01", "HOSP_NAME" to "成健中心",
                "DETAIL" to listOf(mapOf("ORDER_NAME" to "總膽固醇", "REPORT_CONTENT" to "180", "COLOR" to "G"))))

        // The list callbacks do nothing, because navigation is not exercised; only the rendering
        // of the med record's ICD_NAME is checked.
        show { UseMedListScreen(onBack = {}, onItemClick = { _, _ -> }) }
        waitFor("急性上呼吸道感染")
        // rec_seq m1 and type name the med record seeded above; its DETAIL drug name must appear.
        show("rec_seq" to "m1", "type" to "西醫") { UseMedDetailScreen(rememberNavController()) }
        waitFor("普拿疼")
        show { SeeDoctorListScreen(onBack = {}, onItemClick = { _, _ -> }) }
        waitFor("高血壓")
        // doctor_type r1 selects the visit record, and the awaited text exists only inside its
        // nested DETAIL map.
        show("rec_seq" to "v1", "doctor_type" to "r1") { SeeDoctorDetailScreen(rememberNavController()) }
        waitFor("門診診察")
        // The report list gets a name argument; the r7 record's ORDER_NAME is expected in it.
        show("name" to "血糖檢驗報告") { ReportListScreen(onOptsClick = { _, _ -> }, onItemClick = {}, onBack = {}) }
        waitFor("飯前血糖")
        show("rec_seq" to "b1") { ReportDetailScreen(onBack = {}) }
        waitFor("和平檢驗所")
        show { AdultPreventListScreen(onOptsClick = { _, _ -> }, onItemClick = { _, _ -> }, onBack = {}) }
        waitFor("成健中心")
        // The preventive detail is keyed by test_date and hosp_name rather than rec_seq, both
        // copied from the r10 record.
        show("test_date" to "2026-08-01", "hosp_name" to "成健中心") { AdultPreventDetailScreen(onBack = {}) }
        waitFor("總膽固醇")
    }
}
