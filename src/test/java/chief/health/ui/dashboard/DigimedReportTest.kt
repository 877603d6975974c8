/*
 * Checks the digital report flow: the hub dialog opens, and DigimedDetailViewModel loads reports
 * from the backend into Room. Asking for no id returns the newest report with a link to the one
 * before it. Asking by id returns the older report with a link to the newer one, and that report
 * can then be read from the Room DAO.
 */
package chief.health.ui.dashboard

import chief.health.room.database.DB
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.dashboard.digimed.view.DigimedNewMainDia
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Digital medical reports: the hub opens; the latest report comes from the server into Room, and
// its previous report is read by id with the link back to the newer one.
@RunWith(RobolectricTestRunner::class)
class DigimedReportTest {
    @After
    fun tearDown() { stopKoin(); DB.destroyInstance() }

    /**
     * Builds one backend report with a single weight item; only id and datetime differ between the
     * reports used here.
     */
    private fun report(id: String, time: String) = mapOf("id" to id, "id_machine" to "M1", "source" to "winbody", "datetime" to time,
        "label" to "InBody", "data" to listOf(mapOf("key" to "weight", "value" to "70", "zh" to "體重", "unit" to "kg", "order" to 1)))

    @Test
    fun latestThenPreviousReport() {
        val (activity, member) = AnalyzeTestKit.start()
        // r1 is a month older than r2, which decides which report is latest and which ids are
        // previous and next.
        AnalyzeTestKit.server.digimedReports[member.chiefId] = mutableListOf(report("r1", "2026-11-01T08:00:00+08:00"), report("r2", "2026-12-01T08:00:00+08:00"))

        val hub = DigimedNewMainDia.newInstance()
        hub.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        assertNotNull(hub.view)

        val model = GlobalContext.get().get<DigimedDetailViewModel>()
        // A null id asks for the latest report of the source, which is r2 with previous_id r1.
        model.observeReport(null, "winbody")
        waitFor { model.reportState.value?.report_id == "r2" }
        assertEquals("r1", model.reportState.value!!.previous_id)

        // Reading by id walks back to r1, whose next_id must point to r2.
        model.observeReport("r1", "winbody")
        waitFor { model.reportState.value?.report_id == "r1" }
        assertEquals("r2", model.reportState.value!!.next_id)
        // Room will not run queries on the main thread, which is the test thread here, so the read
        // is moved to the io scheduler before blockingGet.
        assertEquals("r1", GlobalContext.get().get<DB>().digimedDao().getReportSingle("r1", "winbody").subscribeOn(Schedulers.io()).blockingGet().report_id)
    }

    /**
     * Checks before idling and fails after 100 rounds of about 50 ms.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) { if (check()) return; ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        throw AssertionError("timed out")
    }
}
