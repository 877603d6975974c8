/*
 * Converts a Dp value to pixels by screen density, e.g. 16dp at density 2 gives 32px.
 */
package chief.health.extension

import android.content.Context
import androidx.compose.ui.unit.Dp

fun Dp.toPx(context: Context): Float {
    val scale: Float = context.resources.displayMetrics.density
    return this.value * scale
}
