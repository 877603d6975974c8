/*
 * Drives the rapid-mission dialogs against the in-process ChiefServer.local, using the Koin graph
 * the application provides. setUp registers a fresh member with a token, an analysis and a
 * mission, saves the token and member data in PreferManager, and only then builds the activity.
 * Each test shows a dialog and polls the main looper with waitFor until the screen reflects the
 * server data. It then clicks through to the next dialog, which opens as a child of the one
 * before. The server object is shared between tests, so every member is keyed by a new account
 * name.
 */
package chief.health.ui.rapid

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.common.view.MsgDia
import chief.health.ui.rapid.view.RapidGoodListDia
import chief.health.ui.rapid.view.RapidMissionDia
import chief.health.ui.rapid.view.RapidReportDetailDia
import chief.health.ui.rapid.view.RapidReportListDia
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// Rapid missions with the application's Koin against the backend stand-in: the mission dialog (as the
// home tab opens it) shows every step done and its report comes from the analysis; the goods list (as
// the analysis tab opens it) lists the rapid goods, refuses a purchase while an order awaits analysis, and leads to the report list and a report's detail.
@RunWith(RobolectricTestRunner::class)
class RapidJobsTest {
    /**
     * ChiefServer.local is one shared object, so each setUp adds its own account rather than
     * relying on an empty server.
     */
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity
    private lateinit var me: ChiefServer.Member

    @Before
    fun setUp() {
        // nanoTime gives every setUp a distinct account, so members, tokens and missions left by
        // earlier tests never collide with this one.
        val acct = "rapid${System.nanoTime()}"
        // The member's key/value list carries the rapid fill order number R2, the same OrderNo
        // that the mission below is stored under.
        me = ChiefServer.Member("C$acct", 1, acct, "pw", "速測", 1, mutableListOf(mapOf("Key" to "custom_rapid_fill_health_report_order_no", "Value" to "R2")))
        server.members[acct] = me
        server.tokens["t$acct"] = acct
        // The BMI value 22.5 stored here is what the report detail is expected to show after the
        // mission is confirmed.
        server.analyses[me.chiefId] = Gson().toJsonTree(mapOf("dkabio-bmi-val" to 22.5, "dkabio-bmi-lvl" to 1)).asJsonObject
        // The mission records the LV1 and LV3 uploads in SurveyInfos. The first test expects the
        // dialog to treat this as every step done.
        server.missions[me.chiefId] = Gson().toJsonTree(mapOf("OrderNo" to "R2", "ProdCode" to "chief_6001",
            "SurveyInfos" to listOf("DataaUpload-LV1", "DataaUpload-LV3"), "GOODS_DET_INFO" to listOf(mapOf("ServCode" to "11000011", "ServName" to "BMI")))).asJsonObject
        val prefer = GlobalContext.get().get<PreferManager>()
        // The token is saved before the member info is fetched and saved, blocking on each, so
        // both are in PreferManager before the activity and its dialogs exist.
        prefer.setUserToken("t$acct").blockingGet()
        prefer.setMemberData(GlobalContext.get().get<RepositoryImp>().getMemberInfo(HashMap()).blockingGet()).blockingGet()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Each of up to 100 rounds idles the main looper, then checks the condition, then sleeps 50
     * ms. This allows about 5 s of waiting before failing with the label. Idling first lets the
     * first check already see work that was posted.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        fail("timed out: $what")
    }

    @Test
    fun missionInfo_allStepsDone_reportFromAnalysis() {
        val dia = RapidMissionDia.newInstance().setOnSuccess { }
        dia.show(activity.supportFragmentManager)
        val confirm = { dia.requireView().findViewById<TextView>(R.id.confirm) }
        // The view only exists once the show commit has run, so dia.view is checked before
        // requireView. The button's text changes once the mission has loaded with its steps done.
        waitFor("steps done") { dia.view != null && confirm().text.toString() == "取得分析報告" }
        assertEquals(true, confirm().isEnabled)

        confirm().performClick()
        // The report dialog is looked up in the activity's fragment manager. Its BMI field must
        // read 22.5, the analysis value from setUp.
        waitFor("report") { activity.supportFragmentManager.fragments.filterIsInstance<RapidReportDetailDia>().singleOrNull()
            ?.view?.findViewById<TextView>(R.id.bmi)?.text?.toString() == "22.5" }
        // Confirming adds a DataaAnalysis entry to the mission stored on the server.
        assertEquals(true, server.missions[me.chiefId]!!.getAsJsonArray("SurveyInfos").any { it.asString == "DataaAnalysis" })
    }

    @Test
    fun missionInfo_noMissionYet_stepsPending() {
        server.missions.remove(me.chiefId) // the stand-in answers an empty mission, as for a member who bought none
        val dia = RapidMissionDia.newInstance().setOnSuccess { }
        dia.show(activity.supportFragmentManager)
        // The null-safe chain keeps the wait going while the view does not exist yet, instead of
        // throwing.
        waitFor("steps pending") { dia.view?.findViewById<TextView>(R.id.confirm)?.text?.toString() == "任務尚未完成" }
    }

    @Test
    fun goodsList_reportList_reportDetail() {
        // One report, U1, whose stored result below gives the BMI of 23.4 that the detail must
        // show.
        server.rapidReports[me.chiefId] = mutableListOf(mapOf("UUID" to "U1", "EXECUTE_DATE" to "2026-12-01 08:00:00",
            "GOODS_DET_INFO" to listOf(mapOf("ServCode" to "11000011"))))
        server.rapidResults["U1"] = JsonObject().apply { addProperty("dkabio-bmi-val", 23.4) }
        val goods = RapidGoodListDia.newInstance().setIsShowToRapidList(true)
        goods.show(activity.supportFragmentManager)
        val list = { goods.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) }
        waitFor("goods") { goods.view != null && list().childCount == 2 } // the rapid goods, then the monthly plan row
        assertEquals("健康快篩", list().getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        list().getChildAt(0).performClick() // no new purchase while the mission's order awaits its analysis
        // The refusal appears as a MsgDia among the goods dialog's children. lastOrNull picks the
        // newest one.
        waitFor("refused") { goods.childFragmentManager.fragments.filterIsInstance<MsgDia>().lastOrNull()
            ?.view?.findViewById<TextView>(R.id.textviewContent)?.text?.toString() == "請先完成目前的健康檢測任務" }

        goods.requireView().findViewById<View>(R.id.toRapidList).performClick()
        // A single idle commits the report list dialog. single() below throws if it is missing or
        // duplicated.
        ShadowLooper.idleMainLooper()
        val reports = goods.childFragmentManager.fragments.filterIsInstance<RapidReportListDia>().single()
        val rows = reports.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitFor("reports") { rows.childCount == 1 }
        assertEquals("2026-12-01 08:00:00", rows.getChildAt(0).findViewById<TextView>(R.id.time).text.toString())
        rows.getChildAt(0).performClick()
        // The detail opens as a child of the report list, not of the goods dialog.
        waitFor("detail") { reports.childFragmentManager.fragments.filterIsInstance<RapidReportDetailDia>().singleOrNull()
            ?.view?.findViewById<TextView>(R.id.bmi)?.text?.toString() == "23.4" }
    }
}
