/*
 * Seeds Health Connect with step records through HealthConnectClient, then opens NtuMainDia and
 * confirms its manual upload. It compares the steps ChiefServer.local stored for the member with
 * the per-day totals of the seeded records.
 */
package chief.health.ui.analyze

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import chief.health.R
import chief.health.ui.analyze.ntu.view.NtuMainDia
import chief.health.ui.common.view.MsgDia
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.HOURS

// Health Connect as a data source (the host's stand-in, chief.health.host.ShadowHealthConnectClient): the telecare
// hub's manual upload sends the member's daily step totals of the last 15 days.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HealthConnectTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun telecareUploadSendsDailySteps() {
        val (activity, member) = AnalyzeTestKit.start()
        // two records on each of two days; the upload's day slices start at local midnight, labelled with their date
        val today = Instant.now().truncatedTo(DAYS)
        // Two and five days ago both fall inside the 15-day window. Each day's total is split over
        // two records so the upload must sum them, e.g. 3200 = 2200 + 1000 and 4500 = 3500 + 1000.
        val days = listOf(today.minus(2, DAYS) to 3200L, today.minus(5, DAYS) to 4500L)
        runBlocking {
            // runBlocking waits for the suspend insert, so the records exist before the hub opens.
            HealthConnectClient.getOrCreate(activity).insertRecords(days.flatMap { (day, count) -> listOf(
                StepsRecord(day.plus(1, HOURS), null, day.plus(2, HOURS), null, count - 1000, Metadata.manualEntry()),
                StepsRecord(day.plus(9, HOURS), null, day.plus(10, HOURS), null, 1000, Metadata.manualEntry())) })
        }

        val hub = NtuMainDia.newInstance()
        hub.show(activity.supportFragmentManager)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("手動補上傳資訊資料").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("手動補上傳資訊資料").performClick()
        AnalyzeTestKit.idleUntil { hub.childFragmentManager.fragments.any { it is MsgDia } }
        // The upload starts only after the confirm button of the MsgDia that the hub shows in its
        // child fragment manager.
        hub.childFragmentManager.fragments.filterIsInstance<MsgDia>().single().requireView().findViewById<View>(R.id.buttonSure).performClick()

        // Keys are chiefId/yyyy-MM-dd in the local date of each seeded day, and values are the
        // seeded totals as Int.
        val expected = days.associate { (day, count) -> "${member.chiefId}/${LocalDate.ofInstant(day, ZoneId.systemDefault())}" to count.toInt() }
        val sent = { AnalyzeTestKit.server.steps.filterKeys { it.startsWith("${member.chiefId}/") } }
        // Comparing whole maps rather than containment also checks that no other day of this
        // member was stored.
        AnalyzeTestKit.idleUntil { sent() == expected }
        assertEquals(expected, sent())
    }
}
