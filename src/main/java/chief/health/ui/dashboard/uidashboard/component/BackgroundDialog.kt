/*
 * Shows a full-window picker for the dashboard background, built from the view model's option
 * list. A header, a two-column grid of image tiles and a cancel button are stacked in a column.
 * Tapping a tile opens a fragment-based confirmation dialog through the passed FragmentManager,
 * and only confirming it sends that tile's type_num to UiDashboardViewModel. Nothing here hides
 * the picker: the cancel button and the dialog's own dismissal both call onDismissRequest, so the
 * caller must remove this composable for it to close.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentManager
import chief.health.extension.clickableNoRipple
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun BackgroundDialog(
    fragmentManager: FragmentManager,
    uiDashboardViewModel: UiDashboardViewModel,
    onDismissRequest: () -> Unit
) {

    LaunchedEffect(Unit) {

    }

    // usePlatformDefaultWidth = false lifts the platform's width cap, so the content can fill the
    // whole window instead of a narrow centred card.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {

        // The empty click handler on the full-size box takes taps on blank space, so they do
        // nothing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickableNoRipple { },
            contentAlignment = Alignment.TopStart
        ) {

            Column {

                // Padding comes before border and background, so the outline and grey fill sit
                // inside the 40dp side insets rather than at the window edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 10.dp, end = 40.dp, bottom = 0.dp)
                        .height(60.dp)
                        .border(
                            width = 1.5.dp,
                            color = Color(0xFF2D357D),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(Color(0xFFD9D9D9), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "請選擇背景",
                        style = TextStyle(
                            color = Color(0xFF2D357D),
                            fontSize = 20.sp
                        ), textAlign = TextAlign.Center
                    )
                }

                Spacer(Modifier.size(40.dp))

                // weight(1f) gives the grid only the height left after the header, spacer and
                // cancel button; without it the grid would take the rest of the column and push
                // the cancel button off screen. With two fixed columns, 40dp side padding and 16dp
                // gaps, a 400dp-wide window gives cells of (400 - 80 - 16) / 2 = 152dp.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // An empty list leaves the grid blank, while the header and cancel button
                    // still show.
                    val backgroundItem =
                        uiDashboardViewModel.backgroundOptionItems.value

                    // The background is set before padding(4.dp), so each tile shows a 4dp grey
                    // frame around its image, and that frame is clickable too.
                    items(backgroundItem) { item ->
                        Column(
                            modifier = Modifier
                                .background(Color(0xFFD9D9D9), RoundedCornerShape(8.dp))
                                .clickableNoRipple {
                                    // A tap only asks for confirmation, and with
                                    // setHasCancel(true) the user can back out without anything
                                    // being sent.
                                    MsgDia.newInstance()
                                        .setContent("確定選擇背景?")
                                        .setHasCancel(true)
                                        .setOnConfirm {
                                            // The picker stays open after confirming, because
                                            // onDismissRequest is not called on this path.
                                            uiDashboardViewModel.uploadDashboardUserBg(item.type_num)
                                        }
                                        .show(fragmentManager)
                                }
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // aspectRatio(1f) makes the image a square as wide as the tile minus
                            // its frame, 152 - 8 = 144dp in the example above, and Crop fills it
                            // without distortion.
                            AsyncImage(model = ImageRequest.Builder(LocalContext.current)
                                .data(item.image_url)
                                .crossfade(true)
                                .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .clip(shape = RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop
                            )
                            Spacer(Modifier.size(6.dp))
                        }
                    }

                }


                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 40.dp)
                        .height(60.dp)
                        .border(
                            width = 1.5.dp,
                            color = Color(0xFFD9D9D9),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .background(Color(0xFF24C3CA), RoundedCornerShape(8.dp))
                        .clickableNoRipple{
                            // This is the same callback the dialog uses for its own dismissal, so
                            // the cancel button and a system dismissal behave alike.
                            onDismissRequest()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 20.sp
                        ), textAlign = TextAlign.Center
                    )
                }

            }

        }

    }


}
