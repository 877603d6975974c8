/*
 * Shows a full-screen dialog where the user picks the male or female AI consultant from two image
 * cards. Tapping a card reports the choice through onSelectGender with true for the male entry and
 * false for the female one. It then asks the view model to show the AI talk dialog and closes
 * itself through onDismissRequest. A back label at the top only dismisses, with no selection
 * reported and no event sent.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.OutlinedText
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel

@Composable
fun AiConsultantSelectDialog(
    uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit,
    onSelectGender: (Boolean) -> Unit
) {
    // Each pair holds a card label and its head image, and the list order is the order the cards
    // appear. The label also decides the gender flag in the click handler, so the text here must
    // match those comparisons.
    val list = listOf("男AI顧問" to R.drawable.head_ai_male, "女AI顧問" to R.drawable.head_ai_female)

    // The Unit key starts this collection once when the dialog enters composition and cancels it
    // when the dialog leaves. The collector body is empty.
    LaunchedEffect(Unit) {
        uiDashboardViewModel.uiEvent.collect {
        }
    }
    // Turning off the platform default width lets the dialog content span the whole window width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickableNoRipple { },
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier) {
                // The padding is applied after the click modifier, so the 20 dp margin is part of
                // the back label's tap area.
                Box(Modifier
                    .clickableNoRipple { onDismissRequest() }
                    .padding(20.dp), contentAlignment = Alignment.TopStart) {
                    OutlinedText(
                        text = "回上頁",
                        TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen.m_text).value.sp
                        )
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 10.dp, end = 40.dp)
                        .height(60.dp)
                        .border(
                            width = 1.5.dp, color = Color(0xff2d357d),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(color = Color(0xffd9d9d9), shape = RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "請選擇喜歡的顧問",
                        textAlign = TextAlign.Center,
                        style = TextStyle(color = Color(0xff2d357d), fontSize = 20.sp)
                    )
                }
                Spacer(modifier = Modifier.size(40.dp))
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Each Pair is destructured into the label shown under the card and the
                    // drawable id for its image.
                    items(list) { (name, icon) ->
                        Column(
                            modifier = Modifier
                                .background(
                                    Color(0xffd9d9d9),
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .clickableNoRipple {
                                    // The choice is found by exact string match against the labels
                                    // in the list. A label matching neither branch skips
                                    // onSelectGender but still sends the event and dismisses.
                                    if (name == "男AI顧問") {
                                        onSelectGender(true)
                                    } else if (name == "女AI顧問") {
                                        onSelectGender(false)
                                    }
                                    // The talk-dialog request is sent after the gender callback,
                                    // so whatever the caller stores from onSelectGender is already
                                    // set when the event goes out.
                                    uiDashboardViewModel.sendEvent(
                                        UiDashboardViewModel.UiEvent.Dialog.Show(
                                            UiDashboardViewModel.DialogType.AITalkDialog
                                        )
                                    )
                                    // Dismissal comes last, after the selection and event have
                                    // been issued.
                                    onDismissRequest()
                                }
                                .padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                modifier = Modifier.size(130.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Crop fills the 130 dp square while keeping the image's aspect
                                // ratio, trimming any overflow. The clip then rounds the corners
                                // to match the card.
                                Image(
                                    painter = painterResource(icon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop
                                )


                            }
                            Spacer(Modifier.size(10.dp))
                            Text(
                                text = name,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color(0xff6467ae),
                                    fontSize = dimensionResource(R.dimen.s_text).value.sp
                                )
                            )

                            Spacer(Modifier.size(6.dp))

                        }
                    }
                }

            }
        }

    }
}
