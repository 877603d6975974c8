/*
 * Speaks the AI consultant's text: the device's text-to-speech engine writes it to a new app audio
 * file, with a lower pitch for the male consultant, and the file is emitted for playback.
 */
package chief.health.manager

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import chief.health.ui.common.Common
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Locale

object TtsManager {

    fun playTtsRx(context: Context, text: String, isMale: Boolean): Single<File> = Single.create { emitter ->
        val file = Common.createTtsFile(context)
        var tts: TextToSpeech? = null
        tts = TextToSpeech(context.applicationContext) { status ->
            val engine = tts!!
            if (status != TextToSpeech.SUCCESS) {
                emitter.tryOnError(Exception("text to speech unavailable ($status)"))
                return@TextToSpeech
            }
            engine.language = Locale.TRADITIONAL_CHINESE
            engine.setPitch(if (isMale) 0.8f else 1.2f)
            engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) {
                    engine.shutdown()
                    emitter.onSuccess(file)
                }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    engine.shutdown()
                    emitter.tryOnError(Exception("text to speech failed"))
                }
            })
            if (engine.synthesizeToFile(text, Bundle(), file, file.name) == TextToSpeech.ERROR) {
                emitter.tryOnError(Exception("text to speech failed"))
            }
        }
        emitter.setCancellable { tts?.shutdown() }
    }
}
