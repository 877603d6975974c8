/*
 * Draws the 80dp "add" tile of an upload list. Tapping it adds either photos or a video to the
 * host dialog's shared lists. Photos arrive as file paths from a picker dialog. Videos come from
 * the host's picVideoManager as an Rx stream, with a compressing loader shown while it runs. Both
 * lists are snapshot-state lists, so additions made here recompose whatever reads them, and every
 * dialog goes through the host's child fragment manager.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.manager.PicVideoManager
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * isVideo decides which list and picker this tile serves, and the lists are read through .element
 * on every tap rather than captured once.
 */
class UploadItem(
    private val view: ComposeView,
    private val isVideo: Boolean,
    private val uploadFiles: Ref.ObjectRef<SnapshotStateList<File>>,
    private val dia: NtuUploadImageDia,
    private val uploadVideos: Ref.ObjectRef<SnapshotStateList<PicVideoManager.VideoPickResult>>
) {

    @Composable
    fun LazyItemScope.Content() {
        // The tile background is white while the hosting ComposeView is selected and light grey
        // otherwise.
        Column(
            modifier = Modifier
                .clickableNoRipple {
                    // Photos and videos are each capped at five items
                    if (!isVideo) {
                        // Once five photos are held, a notice that at most five photos can be
                        // uploaded is shown and the tap stops here.
                        if (uploadFiles.element.size == 5) {
                            MsgDia.newInstance()
                                .setContent("最多上傳五張照片")
                                .show(dia.childFragmentManager)
                            return@clickableNoRipple
                        }

                        // The picker returns a list of paths; each is wrapped as a File and
                        // appended in order, with no duplicate check.
                        PhotoUtilDia
                            .newInstance()
                            .setOnGetFilesPath { map: List<String> ->
                                for (s in map) {
                                    uploadFiles.element.add(File(s))
                                }
                            }
                            .show(dia.childFragmentManager)
                    } else {
                        // Videos have the same limit, with a notice that at most five videos can
                        // be uploaded.
                        if (uploadVideos.element.size == 5) {
                            MsgDia.newInstance()
                                .setContent("最多上傳五部影片")
                                .show(dia.childFragmentManager)
                            return@clickableNoRipple
                        }

                        // The "compressing, do not close" loader is shown on subscribe and hidden
                        // in doFinally, which runs after success, error or disposal, so it is
                        // always taken down. An error shows its message and a success appends the
                        // picked video. The subscription joins the host's composite disposable, so
                        // it is disposed along with the host's other work.
                        dia.picVideoManager.launch(dia.requireContext())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { LoadingDia.showLoading(dia.childFragmentManager, "壓縮中請勿關閉...") }
                            .doFinally {
                                LoadingDia.hideLoading(dia.childFragmentManager)
                            }
                            .subscribeBy(
                                onError = {
                                    MsgDia.newInstance()
                                        .setContent(it.message)
                                        .show(dia.childFragmentManager)
                                },
                                onSuccess = {
                                    uploadVideos.element.add(it)
                                }
                            )
                            .addTo(dia.onCreateCompositeDisposable)
                    }
                }
                .size(80.dp, 80.dp)
                .border(2.dp, Color.Gray, RoundedCornerShape(8.dp))
                .background(
                    if (view.isSelected) Color.White else Color(0xFFF1F1F1),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The plus icon has an empty contentDescription, so the label below is left to
            // describe the tile.
            Icon(
                painter = painterResource(id = R.drawable.icon_plus_thin),
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                tint = colorResource(id = R.color.deepGray)
            )
            // The font size reuses the dimension's number as sp, so an m_text of 14dp gives 14.sp
            // text.
            Text(
                text = "新增",
                modifier = Modifier,
                color = colorResource(id = R.color.black),
                fontSize = dimensionResource(id = R.dimen.m_text).value.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}
