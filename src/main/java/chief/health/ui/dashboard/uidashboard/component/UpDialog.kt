/*
 * Shows a full-window dialog where the user picks a top from a two-column grid of option images,
 * split across two pages. The options come from the view model's upOptionItems and are filtered by
 * type_num according to the local page flag isPage1. Tapping an image hands that item to
 * generateAiHeadOther on the view model. The arrow buttons below the grid switch pages, and the
 * cancel button at the bottom calls onDismissRequest. The caller owns whether the dialog is shown,
 * so it must stop composing UpDialog when that callback fires.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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

@Composable
fun UpDialog(
    uiDashboardViewModel: UiDashboardViewModel,
    onDismissRequest: () -> Unit,
){
    // The page flag lives only in this composition, so it survives recompositions but starts again
    // on page 1 each time the dialog is shown anew.
    val isPage1 = remember { mutableStateOf(true) }
    // Turning off usePlatformDefaultWidth lets the content span the whole window width rather than
    // the platform's narrower default. The same onDismissRequest is used for system dismissals
    // here and for the cancel button below.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The root box fills the dialog window and is given a click handler that does nothing, so
        // taps on empty space land on this box rather than on any grid tile or button.
        Box(modifier = Modifier.fillMaxSize().clickableNoRipple{}, contentAlignment = Alignment.TopStart) {
            Column(
            ) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, top = 10.dp, end = 40.dp, bottom = 0.dp)
                    .height(60.dp)
                    .border(1.5.dp, Color(color = 0xFF2D357D), RoundedCornerShape(8.dp))
                    .background(Color(color = 0xFFD9D9D9), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.Center){
                    // The header label reads "請選擇上衣" ("please choose a top") and is static, so it
                    // does not change between the two pages.
                    Text(
                        text = "請選擇上衣",
                        textAlign = TextAlign.Center,
                        style= TextStyle(
                            color = Color(color = 0xFF2D357D),
                            fontSize = 20.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.size(40.dp))
                // weight(1f) gives the grid only the height left after the header, spacers,
                // navigation row and cancel button. This keeps those fixed-height parts on screen
                // however many options there are, and the grid scrolls within that space.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                        .padding(start = 40.dp, end = 40.dp),
                    verticalArrangement  = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // First page shows types below 7, second page the rest
                    val list = uiDashboardViewModel.upOptionItems.value.filter{
                        // The filter runs again whenever the grid content recomposes, so flipping
                        // isPage1 rebuilds the list. For example, type_num values 3 and 9 land on
                        // page 1 and page 2 respectively.
                        if(isPage1.value){
                            it.type_num.toInt()<7
                        }else{
                            it.type_num.toInt()>6
                        }
                    }
                    // Tapping a tile only calls generateAiHeadOther with that item. The dialog
                    // stays open until the cancel button or a system dismissal.
                    items(list) { item ->
                        Column (
                            modifier = Modifier
                                .background(
                                    Color(color = 0xFFD9D9D9),
                                    RoundedCornerShape(8.dp)
                                )
                                .clickableNoRipple { uiDashboardViewModel.generateAiHeadOther(item) }
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // ImageRequest.Builder needs an Android Context, which is read here
                            // from the composition.
                            val context = LocalContext.current
                            // aspectRatio(1f) makes each tile square at the column's width, and
                            // ContentScale.Crop fills that square, trimming any image whose aspect
                            // ratio differs.
                            AsyncImage(
                                modifier = Modifier.aspectRatio(1f).clip(RoundedCornerShape(8.dp)),
                                model = ImageRequest.Builder(context)
                                    .data(item.image_url)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "" ,
                                contentScale = ContentScale.Crop
                            )

                        }
                    }
                }
                // The contents of this row depend on the page. Page 1 shows a centred "MORE" label
                // with a forward arrow at the right end, while page 2 shows only a back arrow at
                // the left end.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),contentAlignment = Alignment.TopStart) {
                    if(isPage1.value){
                        Text(
                            modifier = Modifier.align(alignment = Alignment.Center),
                            text = "MORE",
                            textAlign = TextAlign.Center,
                            style= TextStyle(
                                color = Color.White,
                                fontSize = 20.sp
                            )
                        )
                        Image(
                            painter = painterResource(R.drawable.circle_next),
                            contentDescription = "",
                            modifier = Modifier.size(50.dp)
                                .align(alignment = Alignment.CenterEnd)
                                .clickableNoRipple {
                                    // Setting the flag to false recomposes the dialog, so the grid
                                    // shows the second page's filtered list and the row shows the
                                    // back arrow.
                                    isPage1.value = false
                                },
                        )
                    }else{
                        Image(
                            painter = painterResource(R.drawable.circle_backward),
                            contentDescription = "",
                            modifier = Modifier.size(50.dp)
                                .align(alignment = Alignment.CenterStart)
                                .clickableNoRipple {
                                    // Going back restores the first page's filter and the forward
                                    // arrow.
                                    isPage1.value = true
                                },
                        )
                    }
                }

                // The spacer keeps a fixed gap between the navigation row and the cancel button.
                Spacer(modifier = Modifier.size(15.dp))
                // The cancel button, labelled "取消" ("cancel"), has a fixed height with padding
                // below it. It sits under the weighted grid, so it is always placed at the bottom
                // of the column.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 40.dp)
                    .height(60.dp)
                    .border(1.5.dp, Color(color = 0xFFD9D9D9), RoundedCornerShape(8.dp))
                    .background(Color(color = 0xFF24C3CA), RoundedCornerShape(8.dp))
                    .clickableNoRipple{
                        // This only reports the request to the caller. The dialog disappears only
                        // once the caller stops composing UpDialog.
                        onDismissRequest()
                    },
                    contentAlignment = Alignment.Center){
                    Text(
                        text = "取消",
                        textAlign = TextAlign.Center,
                        style= TextStyle(
                            color = Color.White,
                            fontSize = 20.sp
                        )
                    )
                }
            }
        }
    }
}
