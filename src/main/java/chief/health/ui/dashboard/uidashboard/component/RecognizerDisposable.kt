/*
 * Serves as a Compose DisposableEffect result that destroys the held SpeechRecognizer when the
 * effect is disposed.
 */
package chief.health.ui.dashboard.uidashboard.component

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult

class RecognizerDisposable(
    private val recognizer: SpeechRecognizer
) : DisposableEffectResult {
    override fun dispose() {
        recognizer.destroy()
    }
}
