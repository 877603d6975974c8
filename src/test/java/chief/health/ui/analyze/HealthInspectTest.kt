/*
 * Opens HealthInspectItemListDia and waits until its RecyclerView has items loaded from the
 * server. It then opens the first item's HealthInspectItemDetailDia and checks its history list
 * and range text. The GRR_O history is seeded with two entries before the list opens.
 */
package chief.health.ui.analyze

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.ui.analyze.healthinspect.view.HealthInspectItemDetailDia
import chief.health.ui.analyze.healthinspect.view.HealthInspectItemListDia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The lab-marker list from the server, then one marker's detail: its range and its history.
@RunWith(RobolectricTestRunner::class)
class HealthInspectTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun markerListThenDetailWithHistory() {
        val (activity, _) = AnalyzeTestKit.start()
        AnalyzeTestKit.server.histories["GRR_O"] = mapOf("LAST_DATE" to "2026/12/01", "LIST" to listOf(
            mapOf("DATE" to "2026/11/01", "SCORE" to 98, "MEMO" to ""), mapOf("DATE" to "2026/12/01", "SCORE" to 105, "MEMO" to "")))

        val list = HealthInspectItemListDia.newInstance()
        list.show(activity.supportFragmentManager)
        AnalyzeTestKit.idleUntil { list.view != null }
        val markers = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AnalyzeTestKit.idleUntil { (markers.adapter?.itemCount ?: 0) > 0 }
        // An explicit measure and layout at 1080×1920 makes the RecyclerView create its item
        // views, which texts() and getChildAt(0) need.
        markers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        markers.layout(0, 0, 1080, 1920)
        assertTrue(AnalyzeTestKit.texts(markers).contains("空腹血糖"))

        markers.getChildAt(0).performClick()
        // The detail opens in the list dialog's child fragment manager, not the activity's.
        AnalyzeTestKit.idleUntil { list.childFragmentManager.fragments.any { it is HealthInspectItemDetailDia } }
        val detail = list.childFragmentManager.fragments.filterIsInstance<HealthInspectItemDetailDia>().single()
        val history = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AnalyzeTestKit.idleUntil { history.adapter != null }
        // Two rows match the two seeded GRR_O entries.
        assertEquals(2, history.adapter!!.itemCount)
        // The range is expected with one decimal on each bound and the unit.
        assertTrue(AnalyzeTestKit.texts(detail.view).contains("20.0 ~ 600.0 mg/dL"))
    }
}
