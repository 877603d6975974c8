/*
 * Releases both players when the Compose effect that returns it leaves composition, freeing their
 * resources.
 */
package chief.health.ui.activity

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class ExoPlayerReleaser(
    private val defaultPlayer: ExoPlayer,
    private val playingPlayer: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        defaultPlayer.release()
        playingPlayer.release()
    }
}
