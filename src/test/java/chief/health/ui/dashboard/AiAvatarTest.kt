/*
 * Drives the AI-avatar home through three flows against the local backend, using a fresh member.
 * First a photo avatar is picked from the gallery, then the avatar is dressed, then a coach video
 * is opened. The backend records each avatar request, and the test checks the request fields and
 * that the view model's aiHeadUrl becomes the returned image. The menu steps depend on order: each
 * tap waits for the next text to appear.
 */
package chief.health.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import chief.health.R
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.server.ChiefServer
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.dashboard.uidashboard.view.UIDashboardFg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

// The AI-avatar home: an avatar made from a photo (polled until the member's avatar is the new
// image), then dressed in pants, then a coach video looked up.
@RunWith(RobolectricTestRunner::class)
class AiAvatarTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() = stopKoin()

    /**
     * Polls up to 150 times, idling the looper and Compose and sleeping 20 ms whenever done is
     * false. It never fails on timeout, so the assertions that follow are what catch a flow that
     * did not finish.
     */
    private fun idleUntil(done: () -> Boolean) =
        repeat(150) { if (!done()) { ShadowLooper.idleMainLooper(); compose.waitForIdle(); Thread.sleep(20) } }

    /**
     * Clicks the first node showing the text, so text that repeats resolves to its earliest node.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    @Test fun avatarFromPhotoDressedAndCoachVideo() {
        val server = ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val koin = GlobalContext.get()
        val prefer = koin.get<PreferManager>()
        // The nanoTime suffix keeps the account unique on the shared backend. The chiefId takes
        // nanoTime mod 100000000, so 123456789012 gives "C56789012".
        val acct = "avatar${System.nanoTime()}@mail.example"
        val member = ChiefServer.Member("C${System.nanoTime() % 100000000}", 1, acct, "pass1234", "Ava", 2, mutableListOf())
        server.members[acct] = member
        server.tokens["t-$acct"] = acct
        // The key is gender/move number; it is what the female coach's third move looks up.
        server.coachVideos["girl/3"] = "http://127.0.0.1/videos/girl_3.mp4"
        prefer.setUserToken("t-$acct").blockingGet()
        prefer.setGuideReaded("STARTGUIDE_HOME").blockingGet()
        // The member data is fetched through the repository with the token just stored, so it
        // matches the backend record.
        prefer.setMemberData(koin.get<RepositoryImp>().getMemberInfo(hashMapOf()).blockingGet()).blockingGet()
        val home = UIDashboardFg.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val vm = home.uiDashboardViewModel
        // Waiting for the pants options ensures the home's initial loads have finished before the
        // menus are used.
        idleUntil { vm.pantsOptionItems.value.isNotEmpty() }

        // photo avatar: theme menu, gender, style, then the picked photo
        tap("AI分身"); tap("照片生成分身")
        idleUntil { compose.onAllNodesWithText("女生").fetchSemanticsNodes().isNotEmpty() }
        tap("女生"); tap("風格B")
        idleUntil { home.childFragmentManager.fragments.any { it is PhotoUtilDia } }
        home.childFragmentManager.fragments.filterIsInstance<PhotoUtilDia>().single().requireView().findViewById<View>(R.id.gallery).performClick()
        val photo = File(activity.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The gallery pick is answered by returning a file Uri as the result of the activity just
        // started for a result. The file's bytes are arbitrary.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The backend numbers the avatar images it returns, so "_1.png" marks the first generated
        // image.
        idleUntil { vm.aiHeadUrl.value?.endsWith("_1.png") == true }
        val face = server.aiHeadRequests.getValue(member.chiefId).single()
        // Choosing the second style is expected to send type_num "2", alongside the chosen gender
        // and the face workflow.
        assertEquals(listOf("girl", "2", "face"), listOf("gender", "type_num", "workflow_type").map { face.get(it).asString })
        assertEquals(server.aiHeadRequests.getValue(member.chiefId)[0].get("image_url").asString, vm.aiHeadUrl.value)
        assertEquals(false, vm.isAiGenerating.value)

        // dressing: the first pants put on the avatar
        tap("AI分身"); tap("換裝")
        idleUntil { compose.onAllNodesWithText("長褲").fetchSemanticsNodes().isNotEmpty() }
        tap("長褲")
        idleUntil { compose.onAllNodesWithText("請選擇長褲").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnyAncestor(isDialog())).onFirst().performClick()
        // The second request produces "_2.png", and the dressing request should carry the pants
        // workflow and type_num "1" for the first item.
        idleUntil { vm.aiHeadUrl.value?.endsWith("_2.png") == true }
        val pants = server.aiHeadRequests.getValue(member.chiefId)[1]
        assertEquals(listOf("pants", "1"), listOf(pants.get("workflow_type").asString, pants.get("type_num").asString))
        assertEquals(pants.get("image_url").asString, vm.aiHeadUrl.value)

        // coach video: the female coach's third move
        tap("AI分身"); tap("運動教練")
        idleUntil { compose.onAllNodesWithText("女教練").fetchSemanticsNodes().isNotEmpty() }
        tap("女教練")
        idleUntil { compose.onAllNodesWithText("動作三").fetchSemanticsNodes().isNotEmpty() }
        tap("動作三")
        idleUntil { compose.onAllNodes(hasContentDescription("關閉")).fetchSemanticsNodes().isNotEmpty() }
        // The close button only exists once the video player is shown.
        compose.onAllNodes(hasContentDescription("關閉")).onFirst().assertExists() // the player is open
    }
}
