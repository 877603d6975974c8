/*
 * Draws a rounded, light-tinted panel with three buttons that let the user attach a file, take a
 * photo or pick from the gallery within the wrapped fragment. Every button first calls
 * PositionedDia.remove with the fragment's child fragment manager and then starts a picker from
 * the fragment. On success, the single returned path is wrapped in a one-item list and passed to
 * fg.handleFile. Picker errors are only printed, so handleFile is never called on failure. The
 * camera button checks the camera permission before starting anything.
 */
package chief.health.ui.dashboard.consultant.view

import android.Manifest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import chief.health.R
import chief.health.ui.dashboard.consultant.component.MessageLongClickColumn

import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Holds no state of its own; every action reads the fragment's managers and context when clicked,
 * so Content must only be shown while fg is attached, because requireContext throws otherwise.
 */
class ConsultantMsgSurface(private val fg: ConsultantMsgFg) {

    @Composable
    fun Content() {
        Surface(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
            shape = RoundedCornerShape(8.dp), color = Color(0xfff1f4fc)
        ) {
            Row(
                Modifier
                    .padding(12.dp)
                    .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                MessageLongClickColumn("文件", R.drawable.icon_document) {
                    PositionedDia.remove(fm = fg.childFragmentManager)
                    // Launches the gallery manager with an extra true argument, which the gallery
                    // button below leaves out; both results reach handleFile the same way.
                    fg.galleryManager.launch(fg.requireContext(), true)
                        .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { filepath ->
                            val selectFiles = arrayListOf<String>();selectFiles.add(filepath);fg.handleFile(
                                selectFiles
                            )
                        })
                }
                MessageLongClickColumn("拍照", R.drawable.icon_camera_blue) {
                    PositionedDia.remove(fm = fg.childFragmentManager)
                    // Take a photo right away if the camera permission is held, otherwise ask for it first
                    val rxPermission = RxPermissions(fg);if (rxPermission.isGranted(Manifest.permission.CAMERA)) {
                    fg.cameraManager.launch(fg.requireContext())
                        .subscribeBy(onError = { it.printStackTrace() }, onSuccess = { filePath ->
                            val selectFiles = arrayListOf<String>();selectFiles.add(filePath);fg.handleFile(
                                selectFiles
                            )
                        })
                } else {
                    // Without the permission no camera is started here; CameraPermissionSubscribe
                    // runs when the request is subscribed, and the request's results go to
                    // CameraPermissionResult built from the fragment.
                    rxPermission.request(Manifest.permission.CAMERA)
                        .doOnSubscribe(DisposableNoOp).doOnComplete {}
                        .subscribe(CameraPermissionConsumer(fg))
                }
                }
                MessageLongClickColumn("從相簿存取", R.drawable.icon_gallery) {
                    PositionedDia.remove(fm = fg.childFragmentManager)
                    fg.galleryManager.launch(fg.requireContext()).subscribeBy(
                        onError = { it.printStackTrace() }, onSuccess = { filepath ->
                            val selectFiles = arrayListOf<String>();selectFiles.add(filepath);fg.handleFile(
                                selectFiles
                            )
                        })
                }
            }
        }
    }
}
