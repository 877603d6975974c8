/*
 * Rounded button filled with the app's primary gradient, white bold text.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R

/**
 * The caller's modifier comes first in the chain, so any padding or size it sets acts outside the
 * gradient and the click area.
 */
@Composable
fun BrushButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The 24 dp corners are half of the 48 dp height, so the ends are fully round. Clip runs
    // before background and clickable, so both the gradient and the click ripple stay inside that
    // shape.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFF4A90E2), Color(0xFF50E3C2))))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The font size is read from a dimension resource, and its numeric value is reused as sp.
        Text(text = text, color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp, fontWeight = FontWeight.Bold)
    }
}
