/*
 * The hold-to-talk microphone button: while pressed, speech recognition listens and a ring fills
 * over ten seconds (holdToCountPressGesture); on release the first recognized text goes to
 * onSuccess. A press while disabled only calls holdToTalkModeChange. Asks for RECORD_AUDIO first.
 */
package chief.health.ui.dashboard.uidashboard.component

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Keeps all press state in remember blocks so it survives recomposition, and hands the press
 * itself to holdToCountPressGesture, passing isPressed and progress as MutableState so that
 * function can drive the colour and the ring from inside the gesture coroutine.
 */
@Composable
fun HoldToCountButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    holdToTalkModeChange: () -> Unit,
    onSuccess: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Chooses the background colour and whether the ring is drawn; only holdToCountPressGesture
    // writes it.
    val isPressed = remember { mutableStateOf(false) }
    // Read lazily by the indicator's progress lambda, so each change redraws the ring without
    // recomposing the whole Box; the indicator draws it as a fraction from 0f to 1f.
    val progress = remember { mutableStateOf(0f) }
    // The recognizer and its listener are created once inside remember and would otherwise keep
    // the first onSuccess; reading through this state always calls the lambda from the latest
    // composition.
    val currentOnSuccess by rememberUpdatedState(onSuccess)
    // The permission result is not handled here; the launcher is passed to the gesture, which asks
    // for RECORD_AUDIO.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Built once and reused for every press: free-form language model, language tag zh-TW.
    val intent = remember {
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-TW")
    }
    // One recognizer per button instance, created with the composition's context; its listener is
    // attached once here and never replaced.
    val recognizer = remember {
        SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(object : RecognitionListener {
                override fun onResults(results: Bundle?) {
                    // Only the top candidate is used; a null bundle, a missing or empty list, or
                    // an empty first string all skip the callback, e.g. a result list whose first
                    // entry is "" delivers nothing even if later entries have text.
                    results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                        ?.takeIf { it.isNotEmpty() }?.let { currentOnSuccess(it) }
                }
                // These callbacks, including onError and onPartialResults, do nothing, so a failed
                // recognition never reaches the caller.
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {}
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                override fun onError(error: Int) {}
                override fun onPartialResults(partialResults: Bundle?) {}
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
        }
    }
    // Keyed on the remembered recognizer, which never changes, so the effect is set up once and
    // its disposal runs when the button leaves the composition.
    DisposableEffect(recognizer) { RecognizerDisposable(recognizer) }

    Box(
        modifier = modifier
            .size(72.dp)
            .background(if (isPressed.value) Color(0xFF1976D2) else Color(0xFF90A4AE), CircleShape)
            .pointerInput(enabled) {
                // onPress suspends for the whole press, so the listening and the ring can run
                // until the finger lifts.
                detectTapGestures(onPress = { offset ->
                    holdToCountPressGesture(enabled, holdToTalkModeChange, context, Manifest.permission.RECORD_AUDIO,
                        launcher, recognizer, intent, scope, isPressed, progress, offset)
                })
            },
        contentAlignment = Alignment.Center
    ) {
        // Drawn only while pressed, at the same 72dp as the Box; the Text comes after it, so the
        // label sits on top of the ring.
        if (isPressed.value) CircularProgressIndicator(progress = { progress.value }, modifier = Modifier.size(72.dp), color = Color.White)
        Text("按住說話", color = Color.White)
    }
}
