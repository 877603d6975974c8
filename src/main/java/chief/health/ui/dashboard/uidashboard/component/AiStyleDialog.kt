/*
 * Shows a full-screen dialog where the user picks one of two avatar styles and then a photo, and
 * hands both to UiDashboardViewModel to generate an AI head image. Each style card opens
 * PhotoUtilDia on the caller's FragmentManager. When the picker returns paths, the card first
 * sends the style code through setAiStyle and then passes the first picked file to
 * generateAiHeadFace. The dialog never hides itself: both the back link and the dialog's own
 * dismiss request go through onDismissRequest, so the caller owns the visibility state.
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
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.component.OutlinedText
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import java.io.File

/**
 * The caller supplies a FragmentManager because PhotoUtilDia is a fragment-based dialog and cannot
 * be shown from Compose alone.
 */
@Composable
fun AiStyleDialog(
    fragmentManager: FragmentManager,
    uiDashboardViewModel: UiDashboardViewModel,
    onDismissRequest: () -> Unit
) {
    // Keyed on Unit, so collection starts once when the dialog enters composition and is cancelled
    // when it leaves; recompositions do not restart it.
    LaunchedEffect(Unit) {
        uiDashboardViewModel.uiEvent.collect { event ->

        }
    }
    // Without usePlatformDefaultWidth = false, the platform's dialog width cap would keep the
    // fillMaxSize box narrower than the screen.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false), //全螢幕
    ) {
        // The root fills the whole dialog window, so a tap on empty space lands here and does
        // nothing instead of dismissing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickableNoRipple {
                    // 攔截背景點擊
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column {
                //回上頁
                Box(
                    modifier = Modifier
                        .clickableNoRipple {
                            // Closing is left to the caller, which must drop this dialog from
                            // composition for it to disappear.
                            onDismissRequest.invoke()
                        }
                        .padding(20.dp)
                ) {
                    OutlinedText(
                        text = "回上頁",
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = dimensionResource(R.dimen.m_text).value.sp,
                        )
                    )
                }
                // A fixed 60dp banner with an 8dp rounded border and fill, inset 40dp on each
                // side.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 10.dp, end = 40.dp)
                        .height(60.dp)
                        .border(1.5.dp, Color(0xFF2D357D), RoundedCornerShape(8.dp))
                        .background(Color(0xFFD9D9D9), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier,
                        text = "請選擇喜歡的風格",
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = Color(0xFF2D357D),
                            fontSize = 20.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.Companion.size(40.dp))
                // Each pair holds a label and its character drawable. The label also drives the
                // style-code branch and the background choice below, so changing a label means
                // changing those string comparisons too.
                val aiList = listOf(
                    "風格A" to R.drawable.ai_style1,
                    "風格B" to R.drawable.ai_style2,
                )
                // weight(1f) gives the list only the height left below the header and spacer, so
                // the cards scroll inside it instead of overflowing the column.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Companion.CenterHorizontally
                ) {
                    // Items are looked up by index from 0 to aiList.size - 1. With two entries,
                    // position 1 yields "風格B" and ai_style2.
                    items(aiList.size) { position ->
                        val style = aiList[position].first
                        val res = aiList[position].second

                        // 選擇風格後挑選照片產生頭像
                        Column(
                            modifier = Modifier
                                .background(Color(0xFFD9D9D9), RoundedCornerShape(8.dp))
                                .clickableNoRipple {
                                    // A new picker instance is created on every tap. Its callback
                                    // receives the chosen file paths as a list of strings.
                                    PhotoUtilDia.newInstance()
                                        .setOnGetFilesPath { listString ->
                                            when (style) {
                                                "風格A" -> {
                                                    // "風格A" maps to code "1" and "風格B" to "2". A label
                                                    // matching neither branch skips setAiStyle, because
                                                    // the when has no else.
                                                    uiDashboardViewModel.aiStyle = "1"
                                                }

                                                "風格B" -> {
                                                    uiDashboardViewModel.aiStyle = "2"
                                                }
                                            }
                                            // This runs after the when, so the style code is set
                                            // before generation is requested. Only listString[0]
                                            // is used, and an empty list would throw
                                            // IndexOutOfBoundsException here.
                                            uiDashboardViewModel.generateAiHeadFace(File(listString[0]))
                                        }
                                        .show(fragmentManager)
                                }
                                .padding(4.dp),
                            horizontalAlignment = Alignment.Companion.CenterHorizontally
                        ) {
                            // A 130dp square where the second Image is drawn over the first,
                            // because later children of a Box paint on top.
                            Box(modifier = Modifier.size(130.dp)) {
                                //背景
                                Image(
                                    painter = painterResource(
                                        if (style == "風格A") {
                                            R.drawable.bg_livingroom
                                        } else {
                                            R.drawable.bg_gym
                                        }
                                    ),
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentDescription = "",
                                    contentScale = ContentScale.Companion.Crop,
                                )
                                //人物
                                Image(
                                    painter = painterResource(id = res),
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentDescription = "",
                                    contentScale = ContentScale.Companion.Crop,
                                )
                            }
                            Spacer(modifier = Modifier.Companion.size(10.dp))
                            // The same label used as the branch key is displayed as the caption.
                            Text(
                                modifier = Modifier,
                                text = style,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color(0xFF6467AE),
                                    fontSize = dimensionResource(R.dimen.s_text).value.sp
                                )
                            )
                            // The trailing spacer, together with the card's 4dp padding, leaves
                            // room under the caption before the card's rounded background ends.
                            Spacer(modifier = Modifier.Companion.size(6.dp))
                        }
                    }
                }
            }
        }
    }
}
