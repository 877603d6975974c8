/*
 * Draws a risk bar of three equal bands (green, orange, red) on a Canvas, with a black marker line
 * at the animated position of value and the label text shifted to follow it. value is a fraction
 * of the bar width: 0 is the left edge and 1 the right. The Canvas writes the marker x into
 * remembered state during drawing, and the Text offset lambda reads it.
 */
package chief.health.ui.analyze.feature.healthanalyze

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

@Composable
fun RiskBar(value: Float, label: String, modifier: Modifier = Modifier.fillMaxWidth().height(50.dp)) {
    val animatedValue = animateFloatAsState(targetValue = value)
    val markerPosition = remember { mutableStateOf(0f) }
    val density = LocalDensity.current
    // Estimates the label width from its character count rather than measuring the text: a
    // 10-character label at density 2 gives 70 px.
    val textWidth = density.run { label.length * density.density * 3.5f }
    Box(modifier = modifier.padding(horizontal = 8.dp)) {
        Canvas(modifier = Modifier.matchParentSize()) {
            val green = Color(0xFF83BB79)
            val orange = Color(0xFFFCBA1F)
            val red = Color(0xFFF47944)
            // Gap between bands; two gaps come off the width before it is split into three slices,
            // so a width of 306 px with a 3 px gap gives slices of 100 px.
            val offset = 3.dp.toPx()
            val rectHeight = size.height * 0.35f
            val yPos = size.height * 0.45f
            val arcRadius = rectHeight / 2
            val sliceWidth = ((size.width - (offset * 2)) - 0F) / 3.0f

            var cx = 0 + 0F
            val greenPath = Path().apply {
                addRoundRect(RoundRect(Rect(cx, yPos, cx + sliceWidth, yPos + rectHeight), topLeft = CornerRadius(arcRadius, arcRadius), topRight = CornerRadius(0F, 0F), bottomRight = CornerRadius(0F, 0F), bottomLeft = CornerRadius(arcRadius, arcRadius)))
            }
            drawPath(greenPath, green)

            // Each band starts one slice plus one gap after the previous one, so in the 306 px
            // example the bands start at 0, 103 and 206.
            cx += sliceWidth + offset
            drawRect(orange, Offset(cx + 0F, yPos), Size(sliceWidth, rectHeight), alpha = 1f)

            cx += sliceWidth + offset
            val redPath = Path().apply {
                addRoundRect(RoundRect(Rect(cx, yPos, cx + sliceWidth, yPos + rectHeight), topLeft = CornerRadius(0F, 0F), topRight = CornerRadius(arcRadius, arcRadius), bottomRight = CornerRadius(arcRadius, arcRadius), bottomLeft = CornerRadius(0F, 0F)))
            }
            drawPath(redPath, red)

            // Scales the animated value over the width without gaps; the branches below then add
            // the gaps to the left of the band that the target value falls in.
            markerPosition.value = (animatedValue.value * ((size.width - (offset * 2)) - 0F))
            // Example: value 0.5 with a 300 px gap-free width gives 150 + 3 = 153 px, inside the
            // orange band from 103 to 203.
            if(value >= 0.67f) {
                markerPosition.value = markerPosition.value + (offset * 2)
            } else if(value >= 0.34f) {
                markerPosition.value = markerPosition.value + (1 * offset)
            }
            // The marker reaches 20 px above the bands and 10 px below them, in raw pixels.
            drawLine(color = Color.Black, start = Offset(markerPosition.value, yPos - 20f), end = Offset(markerPosition.value, yPos + rectHeight + 10f), strokeWidth = 6f)
        }
        Text(
            text = label,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black,
            modifier = Modifier.offset {
                // Converts the marker position from px to dp and back to whole pixels, then
                // subtracts the estimated text width to move the label left of the marker.
                IntOffset(x = with(density) { markerPosition.value.toDp().roundToPx() } - textWidth.roundToInt(), y = 0)
            }
        )
    }
}
