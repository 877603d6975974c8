/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit-*, not served by the registry), with the members
 * VideoCompressor calls: FFmpegKit.executeAsync/cancel, FFmpegKitConfig.enableStatisticsCallback,
 * the session's return code and ReturnCode.isSuccess. There is no ffmpeg here, so nothing is
 * transcoded: a command's input file (after -i) is copied unchanged to its output (the last
 * argument), on a worker thread; the session succeeds when the copy does. No statistics are sent.
 */
package com.arthenica.ffmpegkit

import java.io.File
import kotlin.concurrent.thread

class ReturnCode(val value: Int) {
    companion object {
        @JvmStatic fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == 0
    }
}

class Statistics(val time: Double)

fun interface StatisticsCallback { fun apply(statistics: Statistics) }

class FFmpegSession(val arguments: List<String>) {
    var returnCode: ReturnCode? = null
        internal set
}

fun interface FFmpegSessionCompleteCallback { fun apply(session: FFmpegSession) }

object FFmpegKitConfig {
    @JvmStatic fun enableStatisticsCallback(callback: StatisticsCallback?) {}
}

object FFmpegKit {
    @JvmStatic fun executeAsync(command: String, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val args = Regex("\"([^\"]*)\"|(\\S+)").findAll(command).map { it.groupValues[1].ifEmpty { it.groupValues[2] } }.toList()
        val session = FFmpegSession(args)
        thread {
            session.returnCode = ReturnCode(try {
                File(args[args.indexOf("-i") + 1]).copyTo(File(args.last()), overwrite = true)
                0
            } catch (e: Exception) {
                1
            })
            completeCallback.apply(session)
        }
        return session
    }

    @JvmStatic fun cancel() {}
}
