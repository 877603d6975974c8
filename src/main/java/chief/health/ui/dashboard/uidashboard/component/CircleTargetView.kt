/*
 * Draws a 110 dp ring gauge with the title and current value as white outlined text centered
 * inside it. A full light-gray circle is drawn as the track, and a cyan arc on top of it grows
 * with data.percent. The Canvas and the text Column sit in the same centered Box, so the text is
 * layered over the ring.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.ui.common.component.OutlinedText

@Composable
fun CircleTargetView(data: CircleTargetData, modifier: Modifier = Modifier) {
    // In Compose arc angles, 90 degrees points straight down and angles grow clockwise, so both
    // arcs begin at the bottom.
    val startAngle = 90F

    Box(modifier = modifier.size(110.dp), contentAlignment = Alignment.Center) {
        // Percent is read as a fraction of a full turn: 0.25 gives a sweep of 90 degrees, a
        // quarter ring running clockwise from the bottom.
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
            val sweepAngle = 1.0f * data.percent * 360;
            drawArc(
                color = Color.LightGray,
                startAngle = startAngle,
                sweepAngle = 360f,
                useCenter = false,
                style = Stroke(width = 30f, cap = StrokeCap.Round)
            )
            drawArc(
                color = Color(0xFF36D8E6),
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                style = Stroke(width = 30f, cap = StrokeCap.Round)
            )
        })
        Column(horizontalAlignment = Alignment.CenterHorizontally) {

            OutlinedText(
                text = data.title, textStyle = TextStyle(
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.xs_text).value.sp,


                    )
            )
            // A 6 dp gap separates the smaller title from the larger value below it.
            Spacer(modifier = Modifier.size(6.dp))
            OutlinedText(
                text = data.currentValue, textStyle = TextStyle(
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.xl_text).value.sp,


                    )
            )
        }
    }
}
