/*
 * Makes a Compose modifier clickable with no visual feedback: indication is null, and a remembered
 * interaction source keeps one instance across recompositions.
 */
package chief.health.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun Modifier.clickableNoRipple(onClick : () -> Unit) : Modifier =
    this.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
