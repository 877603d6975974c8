/*
 * Shows a full-screen dialog with a coach picture chosen by isBoy, a back label in the top-left
 * corner and a column of five action buttons on the right edge. Each button passes its own fixed
 * id, "1" to "5", to onActionClick. Closing goes through onDismissRequest, either from the system
 * dismiss or from the back label.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.DrawableIconWithLabel
import chief.health.ui.common.component.OutlinedText
import chief.health.ui.dashboard.data.DashboardButtonItem
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel

@Composable
fun CoachFilmsDialog(
    isBoy: Boolean,
    uiDashboardViewModel: UiDashboardViewModel,
    onDismissRequest: () -> Unit,
    onActionClick: (String) -> Unit
) {
    // Turning off usePlatformDefaultWidth lets the content span the whole window instead of the
    // platform's default dialog width, so the fillMaxSize boxes below cover the screen.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            // Consumes taps on the background so they do nothing
            modifier = Modifier.fillMaxSize().clickableNoRipple { }
        ) {
            // Crop scales the picture to fill the box while keeping its aspect ratio, cutting off
            // the overflow instead of leaving bars. The empty contentDescription marks it as
            // decorative for accessibility services.
            Image(
                painter = painterResource(if (isBoy) R.drawable.coach_boy_with_bg else R.drawable.coach_girl_with_bg),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Placed after the image, so it draws on top at the box's default top-start corner.
            // Tapping it calls onDismissRequest directly, just like a system dismiss.
            Box(Modifier.clickableNoRipple(onDismissRequest).padding(20.dp)) {
                OutlinedText(
                    "回上頁",
                    textStyle = TextStyle(color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp)
                )
            }

            // The list is rebuilt on each recomposition. Each lambda captures a fixed string id,
            // so tapping the third entry calls onActionClick("3"). The last three entries share
            // one drawable and differ only in label and id.
            val items = listOf(
                DashboardButtonItem("動作一", R.drawable.home_btn_style) { onActionClick("1") },
                DashboardButtonItem("動作二", R.drawable.home_btn_clothes) { onActionClick("2") },
                DashboardButtonItem("動作三", R.drawable.home_btn_background) { onActionClick("3") },
                DashboardButtonItem("動作四", R.drawable.home_btn_background) { onActionClick("4") },
                DashboardButtonItem("動作五", R.drawable.home_btn_background) { onActionClick("5") }
            )

            // Aligning to CenterEnd with a 20 dp end inset centres the column vertically against
            // the right edge, clear of the back label.
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                    .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Buttons render top to bottom in list order, each with a 45 dp icon and a 10 dp
                // gap below it.
                items.forEach { item ->
                    DrawableIconWithLabel(
                        iconRes = item.drawableRes,
                        label = item.title,
                        iconSize = 45.dp,
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen.xs_text).value.sp,
                            fontWeight = FontWeight.W400
                        ),
                        onClick = item.onClick,
                        modifier = Modifier.padding(bottom = 10.dp)
                    )
                }
            }

        }
    }
}
