/*
 * VideoPlayerDialog: a coach video played full screen by ExoPlayer in a media3 PlayerView, with a
 * close icon (the ComposableSingletons$VideoPlayerDialogKt lambda); the player is released when
 * the dialog leaves the composition.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Builds the player, shows it in a full-screen black dialog with a close button in the top-right
 * corner, and releases the player through a DisposableEffect.
 */
@Composable
fun VideoPlayerDialog(url: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Keyed on url, so a new url builds a new player; the DisposableEffect below is keyed on the
    // player, so the old one is released at that point.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            // Playback starts as soon as prepare() has loaded the media, with no tap needed.
            playWhenReady = true
        }
    }
    // Runs when the dialog leaves the composition or the player instance changes, freeing the
    // decoder and network resources ExoPlayer holds.
    DisposableEffect(player) { onDispose { player.release() } }
    // usePlatformDefaultWidth = false lets the dialog span the full screen width instead of the
    // platform's narrower dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The factory runs when the view is created, and the player is attached to the
            // PlayerView there.
            AndroidView(factory = { PlayerView(it).apply { this.player = player } }, modifier = Modifier.fillMaxSize())
            // Calls the same onDismiss as a back press or an outside tap; because it is declared
            // after the AndroidView, it is drawn over the video.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd),
                content = `ComposableSingletons$VideoPlayerDialogKt`.`lambda-1`)
        }
    }
}
