/*
 * Lets a fragment pick one video through the system picker and rejects clips longer than sixty
 * seconds. It then compresses the chosen video into a new file on an IO thread and delivers the
 * file path, a scaled thumbnail and the duration through an Rx Single. The result launcher is
 * registered once, at construction. Each launch call replaces the subject, so the result callback
 * always reports to the Single returned by the latest launch. The duration and thumbnail helpers
 * wrap MediaMetadataRetriever and return null on any exception.
 */
package chief.health.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import chief.health.ui.common.Common
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.SingleSubject
import java.io.File
import java.io.FileOutputStream

class PicVideoManager(
    caller: ActivityResultCaller,
    fg : Fragment
) {
    var launcher: ActivityResultLauncher<Intent>
    /**
     * Replaced on every launch. The result callback reads this field when the result arrives, so
     * only the most recent launch's Single receives it.
     */
    var subject: SingleSubject<VideoPickResult> = SingleSubject.create<VideoPickResult>()

    init {
        // AndroidX requires registering before the caller is started, which is why this happens in
        // init rather than in launch.
        launcher = caller.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val  context = fg.requireContext()
                val uri = result.data?.data
               if(uri==null){
                   subject.onError(Throwable("No video selected"))
               }else{
                   //檢查影片播放時間
                   val durationInSeconds = getVideoDurationInSeconds(context, uri)
                   // The duration is whole seconds from integer division, so a 60.9 second clip
                   // counts as 60 and passes, while 61 seconds is rejected.
                   if(durationInSeconds != null && durationInSeconds>60L){
                       //影片超過一分鐘
                       subject.onError(Throwable("選擇的影片超過一分鐘"))
                       return@registerForActivityResult
                   }

                   //取得影片path以及thumbnail
                   val ctx = fg.requireContext()
                   val videoFile = Common.createVideoFile(fg.requireContext())
                   // The compression is subscribed on the IO scheduler, so subscribers who need
                   // the main thread must observe on it themselves.
                   compressVideoToTargetSize(
                       ctx, uri, videoFile, 50.0,
                       onProgress = { percent -> println("Progress: $percent%") },
                       cancelSignal = { false }
                   )
                       .subscribeOn(Schedulers.io())
                       .subscribeBy(
                           onError = {
                               subject.onError(Throwable(it.message))
                           },
                           onSuccess = { outputFile ->
                               val thumbnail = getVideoThumbnailBitmap(context, outputFile)
                               subject.onSuccess(VideoPickResult(outputFile.absolutePath,thumbnail,durationInSeconds))
                           }
                       )
               }
            } else {
                subject.onError(Throwable("No video selected"))
            }
        }
    }

    fun launch(context: Context,isContainPDF: Boolean = false) : Single<VideoPickResult>{
        // A fresh subject is needed because a SingleSubject can terminate only once.
        subject = SingleSubject.create()
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        }
        // This overrides the action set above, so the picker opens with ACTION_GET_CONTENT while
        // keeping the openable category and the single-selection extra.
        intent.action = Intent.ACTION_GET_CONTENT


        intent.type = "video/*"

        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
        launcher.launch(intent)
        return subject
    }

    /**
     * Streams the content URI into a new file from Common.createVideoFile. Returns null if the
     * resolver gives no stream or if copying throws.
     */
    fun copyUriToFile(
        context: Context,
        uri: Uri
    ): File? {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use {
                val file = Common.createVideoFile(context)
                FileOutputStream(file).use { output ->
                    inputStream.copyTo(output)
                }
                file
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    data class VideoPickResult(
        val path: String,
        val thumbnail : Bitmap?,
        val durationInSeconds : Long?
    ){
        /**
         * For example, 3725 seconds gives 1, 2 and 5, which formats as "01:02:05", while 125
         * seconds formats as "02:05". A null duration gives null.
         */
        fun toDurationString() : String?{
            return durationInSeconds?.let {
                val hours = it / 3600
                val minutes = (it % 3600) / 60
                val seconds = it % 60
                if (hours > 0) {
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
                } else {
                    String.format("%02d:%02d", minutes, seconds)
                }
            }
        }
    }

    fun getVideoThumbnailBitmap(context: Context, videoFile: File): Bitmap? {
        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoFile.absolutePath)
            // Takes the sync frame nearest time zero and scales it to width 480 while keeping the
            // aspect ratio: a 1920x1080 frame has ratio 0.5625, so its height becomes 270.
            val bmp = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            retriever.release()
            bmp?.let {
                val targetWidth = 480
                val ratio = it.height.toFloat() / it.width
                val targetHeight = (targetWidth * ratio).toInt()
                Bitmap.createScaledBitmap(it, targetWidth, targetHeight, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getVideoDurationInSeconds(context: Context, uri: Uri): Long? {
        return try {
            val retriever = MediaMetadataRetriever()
            val durationStr = try {
                retriever.setDataSource(context, uri)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                retriever.release()
            }
            // The metadata is in milliseconds and div truncates, so "59999" gives 59. The result
            // is null when the value is missing or not numeric.
            durationStr?.toLongOrNull()?.div(1000) // 毫秒轉成秒
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
