/*
 * Drives NtuUploadImageDia, opened from NtuHistoryDia. The picked file comes back through an
 * activity result injected on the host. The upload is then checked in ChiefServer.local's ntuMedia
 * entry and its stored file bytes. In the video test, a duration registered with
 * ShadowMediaMetadataRetriever is what the length check reads.
 */
package chief.health.ui.analyze

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import chief.health.R
import chief.health.ui.analyze.ntu.view.NtuHistoryDia
import chief.health.ui.analyze.ntu.view.NtuUploadImageDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

// Telecare upload: from the history dialog's photo bar, a photo picked from the gallery is sent with its category and note;
// a video longer than a minute is refused.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NtuUploadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    /** Opens the history dialog and, from its [bar], the upload dialog. */
    private fun openUpload(activity: AppCompatActivity, bar: String): NtuUploadImageDia {
        val history = NtuHistoryDia()
        history.show(activity.supportFragmentManager, null)
        // Waits for the history dialog's Compose content to show the bar. Clicking it adds the
        // upload dialog as a child of the history dialog.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(bar).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(bar).performClick()
        AnalyzeTestKit.idleUntil { history.childFragmentManager.fragments.any { it is NtuUploadImageDia } }
        // The 新增 button appearing means the upload dialog's own Compose content has rendered.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("新增").fetchSemanticsNodes().isNotEmpty() }
        return history.childFragmentManager.fragments.filterIsInstance<NtuUploadImageDia>().single()
    }

    @Test
    fun pickedPhotoIsUploaded() {
        val (activity, member) = AnalyzeTestKit.start()
        val upload = openUpload(activity, "上傳照片")

        // nothing picked yet: refused before any request
        compose.onNodeWithText("上傳").performClick()
        // The refusal is a MsgDia in the upload dialog's child fragment manager.
        AnalyzeTestKit.idleUntil { upload.childFragmentManager.fragments.any { it is MsgDia } }
        val refusal = upload.childFragmentManager.fragments.filterIsInstance<MsgDia>().single()
        assertTrue(AnalyzeTestKit.texts(refusal.view).contains("請選擇照片"))
        refusal.dismiss()

        // Choosing 尿液 and typing a note set the image_type and file_desc that are checked on the
        // server below.
        compose.onNodeWithText("尿液").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("右手背")
        compose.onNodeWithText("新增").performClick()
        compose.mainClock.autoAdvance = false // frames stepped by hand: after earlier tests the thumbnail row kept Compose from idling
        AnalyzeTestKit.idleUntil { upload.childFragmentManager.fragments.any { it is PhotoUtilDia } }
        upload.childFragmentManager.fragments.filterIsInstance<PhotoUtilDia>().single().requireView().findViewById<View>(R.id.gallery).performClick()
        val photo = File(activity.cacheDir, "wound.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 0x25, 0x0d, 0x0a, 4)) }
        // The gallery request is answered by hand: the intent the dialog started for a result
        // receives RESULT_OK with the file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // A condition that is never true runs all 100 idle rounds, about 5 seconds, before frames
        // are stepped.
        AnalyzeTestKit.idleUntil { false }
        compose.mainClock.advanceTimeBy(1000)

        compose.onNodeWithText("上傳").performClick()
        val server = AnalyzeTestKit.server
        // Waiting for a visible MsgDia matches the result dialog only once it is shown.
        AnalyzeTestKit.idleUntil { upload.childFragmentManager.fragments.any { it is MsgDia && it.isVisible } }
        // Filtering on chiefId keeps uploads from other tests on the shared server out of the
        // check.
        val sent = server.ntuMedia.single { it["chief_id"] == member.chiefId }
        assertEquals(listOf("image", "urine", "右手背"), listOf(sent["media_type"], sent["image_type"], sent["file_desc"]))
        // Each image entry is a string ending in the stored file's numeric id after id=. That id
        // indexes ntuFiles, whose bytes must equal the picked file's.
        val id = (sent["image"] as List<*>).single().toString().substringAfter("id=").toInt()
        assertArrayEquals(photo.readBytes(), server.ntuFiles[id].second)

        val done = upload.childFragmentManager.fragments.filterIsInstance<MsgDia>().single { it.isVisible }
        assertTrue(AnalyzeTestKit.texts(done.view).contains("上傳成功"))
        done.requireView().findViewById<View>(R.id.buttonSure).performClick()
        // Confirming the success dialog removes the upload dialog.
        AnalyzeTestKit.idleUntil { !upload.isAdded }
        assertFalse(upload.isAdded)
    }

    @Test
    fun videoOverOneMinuteIsRefused() {
        val (activity, _) = AnalyzeTestKit.start()
        val upload = openUpload(activity, "上傳影片")
        // Here 新增 leads straight to an activity-for-result request, with no PhotoUtilDia step as
        // in the photo test.
        compose.onNodeWithText("新增").performClick()
        val video = Uri.fromFile(File(activity.cacheDir, "walk.mp4").apply { writeBytes(ByteArray(16)) })
        // The duration comes from metadata registered for this URI: 61000 ms, one second past one
        // minute, so the file's content does not matter.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))
        AnalyzeTestKit.idleUntil { upload.childFragmentManager.fragments.any { it is MsgDia } }
        val refusal = upload.childFragmentManager.fragments.filterIsInstance<MsgDia>().single()
        assertTrue(AnalyzeTestKit.texts(refusal.view).contains("選擇的影片超過一分鐘"))
    }
}
