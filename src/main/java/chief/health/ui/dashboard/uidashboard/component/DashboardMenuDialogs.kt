/*
 * The home tab's small Compose menus: ThemeDialog ("AI分身": avatar from a photo, dressing,
 * background, coach videos; the avatar and dressing entries first check the member's remaining
 * quota), ClothesDialog (tops, skirts, pants), PantsDialog (grid of pants options, a pick
 * regenerates the avatar), GenderDialog (boy/girl, then the AI style) and RecordTypeSelectDialog
 * (AI food photo, blood pressure, blood sugar, weight). Choices go to the screen as
 * UiDashboardViewModel events.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import chief.health.extension.clickableNoRipple
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel.DialogType
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel.UiEvent
import coil.compose.AsyncImage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Shared layout of the text menus: a title, one grey button per label/action pair, and a cancel
 * line.
 */
@Composable
private fun MenuDialog(title: String, onDismissRequest: () -> Unit, items: List<Pair<String, () -> Unit>>) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, fontSize = 20.sp, color = Color(0XFF2D357D))
            items.forEach { (label, onClick) ->
                Text(
                    label, textAlign = TextAlign.Center, fontSize = 18.sp,
                    modifier = Modifier.fillMaxWidth().background(Color(0XFFD9D9D9), RoundedCornerShape(8.dp))
                        .clickableNoRipple { onDismissRequest(); onClick() }.padding(12.dp)
                )
            }
            // Cancel only dismisses and runs no action.
            Text("取消", modifier = Modifier.clickableNoRipple { onDismissRequest() }.padding(8.dp))
        }
    }
}

/**
 * Opens a dialog by sending a Show event; the screen reacts to that event.
 */
private fun UiDashboardViewModel.show(type: DialogType) = sendEvent(UiEvent.Dialog.Show(type))

/** Opens [type] when [quota] (remaining uses) is above zero; loading shows meanwhile. */
private fun UiDashboardViewModel.showIfQuota(quota: Single<Double>, type: DialogType) {
    // Sends Loading on subscribe and Idle when the result arrives. A quota above zero opens the
    // dialog, so 1.0 opens it and 0.0 shows the used-up alert. An error sends Idle, then an alert
    // with the error message.
    quota.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { sendEvent(UiEvent.UiState.Loading) }
        .subscribeBy(onError = { sendEvent(UiEvent.UiState.Idle); sendEvent(UiEvent.UiState.Alert("" + it.message)) }, onSuccess = {
            sendEvent(UiEvent.UiState.Idle)
            if (it > 0) show(type) else sendEvent(UiEvent.UiState.Alert("可使用次數已用完"))
        })
}

@Composable
fun ThemeDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit) {
    // The avatar-from-photo and dressing entries check their own quota (getServiceFace,
    // getServiceClothes) first. Background and coach videos open directly.
    MenuDialog("AI分身", onDismissRequest, listOf(
        "照片生成分身" to { uiDashboardViewModel.showIfQuota(uiDashboardViewModel.getServiceFace(), DialogType.GenderDialog) },
        "換裝" to { uiDashboardViewModel.showIfQuota(uiDashboardViewModel.getServiceClothes(), DialogType.ClothesDialog) },
        "背景" to { uiDashboardViewModel.show(DialogType.BackgroundDialog) },
        "運動教練" to { uiDashboardViewModel.show(DialogType.CoachsDialog) },
    ))
}

@Composable
fun ClothesDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit) {
    // Each entry opens the matching clothing dialog.
    MenuDialog("換裝", onDismissRequest, listOf(
        "上衣" to { uiDashboardViewModel.show(DialogType.UpDialog) },
        "短褲" to { uiDashboardViewModel.show(DialogType.SkirtDialog) },
        "長褲" to { uiDashboardViewModel.show(DialogType.PantsDialog) },
    ))
}

@Composable
fun GenderDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit) {
    // Each pair maps the gender value to its label. gender is set on the view model before the AI
    // style dialog opens, so that dialog can read it.
    MenuDialog("請選擇性別", onDismissRequest, listOf("boy" to "男生", "girl" to "女生").map { (gender, label) ->
        label to { uiDashboardViewModel.gender = gender; uiDashboardViewModel.show(DialogType.AiStyleDialog) }
    })
}

@Composable
fun RecordTypeSelectDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit) {
    // Each record type only opens its own dialog.
    MenuDialog("新增紀錄", onDismissRequest, listOf(
        "AI 食物辨識" to { uiDashboardViewModel.show(DialogType.AiPhotoFoodDialog) },
        "血壓" to { uiDashboardViewModel.show(DialogType.BpPre) },
        "血糖" to { uiDashboardViewModel.show(DialogType.BsPre) },
        "體重" to { uiDashboardViewModel.show(DialogType.WeightPre) },
    ))
}

@Composable
fun PantsDialog(uiDashboardViewModel: UiDashboardViewModel, onDismissRequest: () -> Unit) {
    // The grid recomposes whenever pantsOptionItems emits. An empty list leaves the grid empty.
    val options by uiDashboardViewModel.pantsOptionItems.collectAsState()
    Dialog(onDismissRequest = onDismissRequest) {
        Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text("請選擇長褲", fontSize = 20.sp, color = Color(0XFF2D357D))
            // Two columns with a fixed 400 dp height, so the options scroll inside the dialog.
            LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxWidth().height(400.dp).padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                items(options) { item ->
                    AsyncImage(model = item.image_url, contentDescription = "",
                        modifier = Modifier.aspectRatio(1f).background(Color(0XFFD9D9D9), RoundedCornerShape(8.dp))
                            .clickableNoRipple { uiDashboardViewModel.generateAiHeadOther(item) })
                }
            }
            // Cancel only closes this dialog.
            Text("取消", modifier = Modifier.clickableNoRipple { onDismissRequest() }.padding(8.dp))
        }
    }
}
