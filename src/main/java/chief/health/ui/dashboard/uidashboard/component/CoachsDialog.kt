/*
 * Full-screen dialog that asks the user to pick a male or female coach from a two-item list of
 * portrait cards. Tapping a card reports the choice through onSelectGender (true for the male
 * card, false for the female card). It then asks UiDashboardViewModel to show CoachFilmsDialog and
 * closes itself through onDismissRequest. The caller owns the visibility state, so
 * onDismissRequest must actually remove this composable, both after a choice and from the back row
 * at the top.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.OutlinedText
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel

@Composable
fun CoachsDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit, onSelectGender: (Boolean) -> Unit) {


    LaunchedEffect(Unit) {
        uiDashboardViewModel.uiEvent.collect{ }
    }

    // Setting usePlatformDefaultWidth to false drops the platform's default dialog width, so the
    // fillMaxSize content below can span the whole screen.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .clickableNoRipple { }) {
            Column() {

                // 回上頁
                Box(
                    modifier = Modifier
                        .clickableNoRipple(onClick = {
                            onDismissRequest()
                        })
                        .padding(20.dp)) {
                    // The dimension resource's number is reused as sp: an m_text of 18dp becomes
                    // 18.sp, so the size follows the user's font scale rather than screen density.
                    OutlinedText(
                        "回上頁",
                        TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(id = chief.health.R.dimen.m_text).value.sp,
                        )
                    )
                }

                // 標題
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 10.dp, end = 40.dp, bottom = 0.dp)
                        .height(60.dp)
                        .border(
                            width = 1.5.dp, color = (Color(0xFF2D357D)), shape = RoundedCornerShape(8.dp)
                        )
                        .background(color = Color(0xFFD9D9D9), shape = RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "請選擇喜歡的教練",
                        style = TextStyle(
                            color = Color(0xFF2D357D),
                            fontSize = 20.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(modifier = Modifier.size(40.dp))

                // Each pair holds a card label and its portrait drawable. The label string is also
                // the key matched in the click handler below, so changing the text here without
                // changing the when branches stops the gender callback from firing.
                val list = listOf(
                    "男教練" to chief.health.R.drawable.coach_head_boy,
                    "女教練" to chief.health.R.drawable.coach_head_girl
                )
                // weight(1f) gives the list whatever height the back row, title box and 40dp
                // spacer leave free in the parent Column, so the cards scroll inside that space
                // instead of pushing past the screen.
                LazyColumn (
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(list){ item ->
                        Column(
                            modifier = Modifier.
                            background(color = Color(0xFFD9D9D9), shape = RoundedCornerShape(8.dp))
                            .clickableNoRipple {
                                // A label that matches neither branch skips onSelectGender, but
                                // the film-dialog event and the dismiss below still run.
                                when(item.first) {
                                    "男教練" -> {
                                        onSelectGender(true)
                                    }
                                    "女教練" -> {
                                        onSelectGender(false)
                                    }
                                }
                                // The order matters. The gender is reported first, so it is
                                // already recorded when the next dialog is requested. This dialog
                                // is dismissed last, so the selection flows straight into the film
                                // dialog.
                                uiDashboardViewModel.sendEvent(UiDashboardViewModel.UiEvent.Dialog.Show(UiDashboardViewModel.DialogType.CoachFilmsDialog))
                                onDismissRequest()
                            }
                            .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The fixed 130dp box gives both portraits the same square.
                            // ContentScale.Crop fills it, trimming whichever side overflows, and
                            // the clip rounds the corners to match the card background.
                            Box(
                                modifier = Modifier.size(130.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The empty contentDescription leaves the portrait without an
                                // accessibility label. The text under it is the only description
                                // of the card.
                                Image(
                                    painter = painterResource(id = item.second),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            }

                            Spacer(modifier = Modifier.size(10.dp))

                            Text(
                                text = item.first,
                                modifier = Modifier,
                                style = TextStyle(
                                    color = Color(0xFF6467AE),
                                    fontSize = dimensionResource(id = chief.health.R.dimen.s_text).value.sp
                                ),
                                textAlign = TextAlign.Center
                            )

                            // Bottom spacing inside the card, so the label does not sit against
                            // the card's rounded lower edge.
                            Spacer(modifier = Modifier.size(6.dp))
                        }
                    }
                }
            }
        }
    }
}
