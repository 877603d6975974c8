/*
 * Runs one press on a hold-to-speak control. Disabled presses only call back, and presses without
 * microphone permission request it and stop. Otherwise speech recognition runs until release,
 * while caller-owned MutableState values hold the pressed flag and a progress value that a
 * coroutine fills over ten seconds.
 */
package chief.health.ui.dashboard.uidashboard.component

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.SpeechRecognizer
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun PressGestureScope.holdToCountPressGesture(
    enabled: Boolean,
    onClickWhenDisabled: () -> Unit,    // Disabled 时的点击回调

    context: Context,
    recordAudioPermission: String,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    recognizer: SpeechRecognizer,
    intent: Intent,
    coroutineScope: CoroutineScope,

    // 按下状态与进度状态，通过 value 修改
    isPressedState: MutableState<Boolean>,
    progressState: MutableState<Float>,
    @Suppress("UNUSED_PARAMETER") it: Offset
) {
    // 1. 处理 Disabled 逻辑
    if (!enabled) {
        onClickWhenDisabled()

        return // 不执行下面的长按逻辑
    }

    // 检查并请求录音权限
    if (ContextCompat.checkSelfPermission(
            context, recordAudioPermission
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // The press ends after the request, so recognition starts only on a later press once
        // permission is granted.
        launcher.launch(recordAudioPermission)
        return
    }

    // 2. 触发按下动作
    isPressedState.value = true
    progressState.value = 0f
    recognizer.startListening(intent) // 开启 STT

    // 启动 10 秒进度计时协程
    val progressJob = coroutineScope.launch {
        val startTime = System.currentTimeMillis()
        val durationMs = 10000L
        // The loop stops on release or when progress is full. For example, 2500 ms elapsed gives
        // 0.25, and from 10000 ms progress is clamped to 1 and the loop exits.
        while (isPressedState.value && progressState.value < 1f) {
            val elapsed = System.currentTimeMillis() - startTime
            val newProgress = (elapsed.toFloat() / durationMs).coerceIn(0f, 1f)
            progressState.value = newProgress
            delay(16) // 约 60FPS
        }
    }

    // 3. 等待松开手指
    tryAwaitRelease()

    // 4. 松开手指：清理所有状态
    isPressedState.value = false
    // This cleanup runs whether the release completed or was cancelled, because tryAwaitRelease
    // returns false on a cancelled gesture.
    progressJob.cancel()
    progressState.value = 0f
    recognizer.stopListening() // 停止 STT
}
