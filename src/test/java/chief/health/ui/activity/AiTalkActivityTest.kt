/*
 * Drives AiTalkActivity end to end against ChiefServer.local with a signed-in member. The test
 * checks three things in turn: the day's advice, a spoken question, and a typed question, each
 * followed by a reply. Results are read from this member's AiTalkTable rows through raw SQL and
 * from ChiefServer.local.aiTalks. After each action that sends, waitStored must be called: it
 * pumps the Compose clock and the main looper until enough rows exist.
 */
package chief.health.ui.activity

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import chief.health.manager.PreferManager
import chief.health.room.database.DB
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.dashboard.uidashboard.viewmodel.AiTalkViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

// The AI consultant (opened as UIDashboardFg opens it: an Intent to AiTalkActivity), against the
// backend stand-in. One test: koin-compose keeps the first Koin root scope it sees in this JVM.
@RunWith(RobolectricTestRunner::class)
class AiTalkActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A nanoTime-based id keeps this member's rows apart from any other rows in AiTalkTable,
     * because stored() filters on chief_id.
     */
    private val chiefId = "C${System.nanoTime()}"
    private lateinit var db: DB
    private lateinit var scenario: ActivityScenario<AiTalkActivity>

    @Before fun setUp() {
        AnalyzeTestKit.signIn(app, ChiefServer.Member(chiefId, 1, "ai$chiefId@mail.example", "pw", "Al", 1, mutableListOf()))
        PreferManager.getInstance(app).setAiConsultantGender("male").blockingGet()
        db = DB.getInstance(app)!!
    }

    @After fun tearDown() {
        scenario.close()
        stopKoin()
        db.close()
        // destroyInstance drops the singleton, so a later getInstance opens a new database instead
        // of the closed one.
        DB.destroyInstance()
    }

    /**
     * Rows come back ordered by id, which is insertion order, as (message, isFromMe) pairs; the
     * integer flag 1 is read as true.
     */
    private fun stored(): List<Pair<String, Boolean>> =
        db.openHelper.readableDatabase.query("SELECT message, isFromMe FROM AiTalkTable WHERE chief_id = ? ORDER BY id", arrayOf(chiefId)).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to (c.getInt(1) == 1) else null }.toList()
        }

    private fun waitStored(count: Int) {
        // Each of up to 150 rounds advances the Compose clock 100 ms, idles the main looper and
        // sleeps 100 ms to let replies from other threads arrive. It returns as soon as count rows
        // exist.
        repeat(150) { if (stored().size >= count) return; compose.mainClock.advanceTimeBy(100); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        var vm: AiTalkViewModel? = null
        scenario.onActivity { vm = it.getViewModel<AiTalkViewModel>() }
        val all = db.openHelper.readableDatabase.query("SELECT chief_id, message FROM AiTalkTable").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + ":" + c.getString(1) else null }.toList() }
        // On timeout it fails with every row of the table, the view model's alert and loading
        // state, the advice flag and the server's recorded questions, to show where the flow
        // stopped.
        throw AssertionError("me $chiefId, all $all, stored ${stored()}, alert ${vm?.messageUiState?.value}, loading ${vm?.isShowLoading?.value}, advice due ${PreferManager.getInstance(app).isNeedAiDeviceNow}, server ${ChiefServer.local.aiTalks[chiefId]}")
    }

    // Opening gives the day's advice; a typed question is stored, sent and answered in the history
    // (an empty one is not sent); a held question is recognized, sent and answered with speech.
    @Test fun adviceThenTypedAndSpokenQuestions() {
        // Today's server figure holds 3200 steps. The expected advice (3200 walked, 1800 to go)
        // implies a daily goal of 5000.
        ChiefServer.local.figures["$chiefId/${java.time.LocalDate.now()}"] = com.google.gson.JsonObject().apply { addProperty("steps", 3200) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        scenario = ActivityScenario.launch(AiTalkActivity::class.java)
        waitStored(1)
        assertEquals("您今天走了3200步，還差1800步達成每日目標，起來走走吧。" to false, stored()[0])

        // Pressing and releasing the hold button starts recognition. The result is then injected
        // through the latest ShadowSpeechRecognizer rather than coming from audio.
        compose.onNodeWithText("按住說話").performTouchInput { down(center) }
        compose.waitForIdle()
        compose.onNodeWithText("按住說話").performTouchInput { up() }
        compose.waitForIdle()
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("今天要走多少路")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        waitStored(3)
        assertEquals("今天要走多少路" to true, stored()[1])
        assertTrue(stored()[2].first.contains("運動"))
        // The newest file in the external music directory is checked as a WAV file by its RIFF
        // header.
        val speech = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.listFiles()!!.maxByOrNull { it.lastModified() }!!
        assertEquals("RIFF", String(speech.readBytes(), 0, 4))

        compose.onNode(hasSetTextAction()).performClick()          // text mode: the paged history shows
        compose.onNodeWithText(stored()[0].first).assertExists()
        // The send button is the clickable node that is neither the text field nor the back
        // control labelled 回上頁.
        val send = hasClickAction() and !hasSetTextAction() and !hasText("回上頁")
        compose.onNode(send).performClick()                       // empty: nothing is sent
        compose.waitForIdle()
        assertEquals(3, stored().size)

        compose.onNode(hasSetTextAction()).performTextInput("我最近睡不好")
        compose.onNode(send).performClick()
        waitStored(5)
        assertEquals("我最近睡不好" to true, stored()[3])
        // Only the two questions reach the server, in order; the opening advice is not sent as a
        // question.
        assertEquals(listOf("今天要走多少路", "我最近睡不好"), ChiefServer.local.aiTalks[chiefId])
        val reply = stored()[4].first
        assertTrue(reply, reply.contains("睡眠") && reply.contains("我最近睡不好"))
        // The reply must also appear on screen in the history, not only in the database.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(reply).fetchSemanticsNodes().isNotEmpty() }
    }
}
