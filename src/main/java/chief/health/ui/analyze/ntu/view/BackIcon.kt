/*
 * Draws a 30dp white close-vector icon centred in the Box whose scope it is given, to act as a
 * back control.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import chief.health.R

class BackIcon(private val boxScope: BoxScope) {

    @Composable
    fun Content() {
        Icon(
            painter = painterResource(id = R.drawable.close_vector),
            contentDescription = "Back",
            modifier = with(boxScope) {
                Modifier
                    .size(30.dp)
                    .align(Alignment.Center)
            },
            tint = Color.White
        )
    }
}
