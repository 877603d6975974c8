/*
 * Keeps one shared composable lambda, created once in an object, that draws the white Close icon
 * with a spoken label.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$VideoPlayerDialogKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "關閉", tint = Color.White)
    }
}
