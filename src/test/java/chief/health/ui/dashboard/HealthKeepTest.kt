/*
 * Opens the health manager dialog on its messages page for a started member. The member has two
 * push messages stored on the backend, and the page's list must end up with two items.
 */
package chief.health.ui.dashboard

import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.room.database.DB
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.healthkeep.view.PushMsgFg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The health manager opened on its messages page lists the member's pushed health messages.
@RunWith(RobolectricTestRunner::class)
class HealthKeepTest {
    @After
    fun tearDown() { stopKoin(); DB.destroyInstance() }

    @Test
    fun pushMessagesPage() {
        val (activity, member) = AnalyzeTestKit.start()
        // The backend keeps pushes per chiefId, and both entries are listed.
        AnalyzeTestKit.server.pushes[member.chiefId] = mutableListOf(
            mapOf("PushDateTime" to "2026-12-15T09:00:00", "MessageType" to 1, "Message" to "多喝水", "ExpiredTime" to 0, "AdditionalInfo" to ""),
            mapOf("PushDateTime" to "2026-12-16T09:00:00", "MessageType" to 1, "Message" to "記得量血壓", "ExpiredTime" to 0, "AdditionalInfo" to ""))
        // Page 1 is the push message page.
        val dia = HealthKeepDia.newInstance().setPage(1)
        dia.show(activity.supportFragmentManager)

        var count = 0
        // Polls up to 100 times; count holds the item count read on the latest pass, and the
        // assertion checks that value.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            val list = dia.childFragmentManager.fragments.filterIsInstance<PushMsgFg>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            count = list?.adapter?.itemCount ?: 0
            if (count == 2) return@repeat
            Thread.sleep(30)
        }
        assertEquals(2, count)
    }
}
