/*
 * Draws a title bar of fixed height: a box with a gradient fill holds a full-width image along its
 * bottom edge, a back tap target at the start and a bold white title in the centre. The bar holds
 * no state and only passes taps to onBackClick.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import chief.health.R

@Composable
fun NavBar(
    title: String,
    onBackClick: () -> Unit
) {
    // The gradient offsets are fixed pixel coordinates, so the colour runs diagonally from (0,
    // 1000) to (1000, 0) whatever size the bar actually has.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.nav_height))

            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFF2B6EC3), Color(0xFF20EFC0)),
                    start = Offset(0f, 1000f),
                    end = Offset(1000f, 0f)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // A Box draws its children in order, so this image lies under the button and the title.
        // FillBounds stretches the image to full width and to its resource height without keeping
        // its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.loading),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.nav_loading_height))
                .align(Alignment.BottomStart),
            contentScale = ContentScale.FillBounds
        )

        // This is only a tap target. A resource sets its size, it sits at the vertical middle of
        // the start edge, and a tap calls onBackClick directly.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .size(dimensionResource(R.dimen.nav_back_size))
                .align(Alignment.CenterStart)
        ) {
        }

        // The resource's dp number is reused as sp, so a 20dp dimension gives 20sp text.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = dimensionResource(R.dimen.l_text).value.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
