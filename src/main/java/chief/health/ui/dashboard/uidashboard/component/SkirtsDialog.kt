/*
 * Shows a full-screen dialog where the user picks one image from a two-column grid built from the
 * view model's skirtOptionItems state. A header box, the grid and a cancel button are stacked in
 * one column. The grid takes all remaining height, so the header and the button stay on screen.
 * Tapping a cell passes that item to uiDashboardViewModel.generateAiHeadOther, and the cancel
 * button calls onDismissRequest. Picking an item never closes the dialog here; only the caller can
 * close it, by no longer composing this function.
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

import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel

import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Receives the view model itself rather than a list, so the grid reads skirtOptionItems when it
 * composes. The dialog stays visible for as long as the caller keeps composing this function.
 */
@Composable
fun SkirtsDialog(
    uiDashboardViewModel: UiDashboardViewModel,
    onDismissRequest: () -> Unit,
) {

    // With the platform default width turned off, the content spans the whole window width, and
    // the 40 dp side paddings below are measured from the window edges.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {

        // The empty no-ripple click handler consumes taps on blank space inside the full-size box,
        // so those taps trigger nothing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickableNoRipple { },
            contentAlignment = Alignment.TopStart,
        ) {

            Column {

                // Padding comes before height, so the 60 dp applies to the bordered label area
                // alone and the 10 dp top gap lies outside the border.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, end = 40.dp, bottom = 0.dp, top = 10.dp)
                        .height(60.dp)
                        .border(1.5.dp, Color(0XFF2D357D), RoundedCornerShape(8.dp))
                        .background(Color(0XFFD9D9D9), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "請選擇短褲",
                        textAlign = TextAlign.Center ,
                        style = TextStyle(
                            color = Color(0XFF2D357D),
                            fontSize = 20.sp
                        ),
                    )
                }

                // Spacer.size sets both dimensions, but inside a Column only its 40 dp height
                // affects the layout.
                Spacer(modifier = Modifier.size(40.dp))

                listOf(
                    1 to R.drawable.girlskirt01,
                    2 to R.drawable.girlskirt02,
                    3 to R.drawable.girlskirt03,
                    4 to R.drawable.girlskirt04,
                    5 to R.drawable.girlskirt05,
                    6 to R.drawable.girlskirt06,
                )

                // weight(1f) gives the grid whatever height the header, the spacer and the cancel
                // button leave over. Without it, a long grid could push the cancel button below
                // the visible area.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {

                    // The grid draws one cell per element, so an empty list leaves the grid area blank.
                    val skirtOptionItems =
                        uiDashboardViewModel.skirtOptionItems.value

                    // Cells follow list order, two per row. Six items make three full rows, and
                    // five items make three rows with a single cell in the last one.
                    items(skirtOptionItems) { item ->

                        Column(
                            modifier = Modifier
                                .background(Color(0XFFD9D9D9), RoundedCornerShape(8.dp))
                                .clickableNoRipple {
                                    // Only hands the tapped item to the view model. The dialog
                                    // stays open afterward.
                                    uiDashboardViewModel.generateAiHeadOther(item)
                                }
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // aspectRatio(1f) makes each image a square as wide as its cell. Crop
                            // fills that square and cuts off any overflow instead of leaving empty
                            // bands. The empty contentDescription gives screen readers no label.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(item.image_url)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                }

                // Padding comes before the click modifier, so only the inner 60 dp button responds
                // to taps, not its 40 dp margins.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, end = 40.dp, bottom = 40.dp, top = 0.dp)
                        .height(60.dp)
                        .border(1.5.dp, Color(0XFFD9D9D9), RoundedCornerShape(8.dp))
                        .background(Color(0XFF24C3CA), RoundedCornerShape(8.dp))
                        .clickableNoRipple { onDismissRequest() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "取消",
                        textAlign = TextAlign.Center ,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 20.sp
                        ),
                    )
                }

            }

        }

    }

}
