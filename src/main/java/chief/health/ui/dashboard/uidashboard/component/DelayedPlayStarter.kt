/*
 * Suspends the calling coroutine for two seconds, then sets ExoPlayer to start playback once
 * ready.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal class DelayedPlayStarter(private val exoPlayer: ExoPlayer) {
    suspend fun start() {
        delay(2000L)
        exoPlayer.playWhenReady = true
    }
}
