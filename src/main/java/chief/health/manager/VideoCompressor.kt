/*
 * Compresses a video given by content Uri toward a requested size with FFmpegKit, wrapped in an
 * RxJava Single. The Uri is copied to a real file, its size checked, its duration read, and a
 * video bitrate derived from the budget. FFmpegKit then runs asynchronously, and its callback
 * resolves the Single and deletes the copy.
 */
package chief.health.manager

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import chief.health.ui.common.Common
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.FileOutputStream

/** 取得影片長度(秒) */
fun getVideoDurationSec(context: Context, uri: Uri): Int {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(context, uri)

    val durationStr =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?: "0"
    // Missing or unparsable duration metadata becomes 0 ms, and seconds are truncated, so 59,900
    // ms returns 59.
    val durationMs = durationStr.toLongOrNull() ?: 0L

    retriever.release()
    return (durationMs / 1000).toInt()
}

fun compressVideoToTargetSize(
        context: Context,
        inputUri: Uri,
        outputFile: File,
        targetSizeMB: Double = 10.0,
        onProgress: ((Int) -> Unit)? = null,
        cancelSignal: (() -> Boolean)? = null
): Single<File> {    return Single.create { emitter ->
    val tempInput = copyUriToFile(context, inputUri)
    val inputSize = tempInput!!.length() / (1024.0 * 1024.0)
        if(inputSize >= 100){
            // Single.create turns this throw into an error for the subscriber, so inputs of 100 MB
            // or more never reach FFmpeg.
            tempInput.delete()
            throw Throwable("檔案大小 不可超過100MB")
        }else{
            context.contentResolver.openInputStream(inputUri)?.use { input ->
                tempInput.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            val durationSec = getVideoDurationSec(context, inputUri).coerceAtLeast(1)
            // 🎯 計算目標碼率（bitrate），公式：
            // bit = targetMB * 8 * 1024 * 1024
            val targetBits = targetSizeMB * 8 * 1024 * 1024
            // Audio at 128 kbps is reserved first: for 10 MB and 60 s, 83,886,080 bits minus
            // 7,680,000 leaves 76,206,080, giving 1,270,101 bps of video.
            val videoBitrate = ((targetBits - 128_000 * durationSec) / durationSec).toInt()

            // 👈 安全下限 300kbps
            val safeVideoBitrate = maxOf(videoBitrate, 300_000)

            // Long clips hit the 300 kbps floor (300 s at 10 MB computes about 151,620 bps), so
            // their output can exceed the target; scale=720:-2 gives width 720 and an even height
            // that keeps the aspect ratio.
            val cmd =
                "-y -i \"${tempInput.absolutePath}\" " +
                        "-b:v $safeVideoBitrate " +
                        "-vf scale=720:-2 " +
                        "-c:a aac -b:a 128k " +
                        "\"${outputFile.absolutePath}\""

            // 📈 進度監聽 + 可取消
            FFmpegKitConfig.enableStatisticsCallback { stats ->
                if (cancelSignal?.invoke() == true) {
                    FFmpegKit.cancel()
                } else {
                    // Progress is elapsed encode time over clip length in ms, so 30,000 of 60,000
                    // gives 50, clamped to 0–100.
                    val progress =
                        ((stats.time / (durationSec * 1000)) * 100)
                            .toInt()
                    onProgress?.invoke(progress.coerceIn(0, 100))
                }
            }

            FFmpegKit.executeAsync(cmd) {
                if (ReturnCode.isSuccess(it.returnCode)) {
                    val compressedMB = outputFile.length() / (1024.0 * 1024.0)
                    Log.v("VideoCompress", "final size = $compressedMB MB")
                    emitter.onSuccess(outputFile)
                } else {
                    // A cancel from the statistics callback also ends here, so the subscriber gets
                    // the same error for cancellation and failure.
                    emitter.onError(Throwable("Compression failed or canceled"))
                }
                tempInput?.delete()
            }
        }

    }
}
// 把 URI 內容寫成一個真實檔案
fun copyUriToFile(context: Context, uri: Uri): File? {
    // Returns null when the provider gives no stream or any exception occurs, and use closes the
    // output stream.
    return try {
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { i ->
            val tempFile = Common.createVideoFile(context)
            val output = FileOutputStream(tempFile)
            output.use { o -> i.copyTo(o) }
            tempFile
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
