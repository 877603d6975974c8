/*
 * Handles a camera permission result. When permission is granted, it launches the camera through
 * fg.cameraManager and passes the single captured result to fg.handleFile inside a list.
 */
package chief.health.ui.dashboard.consultant.view

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class CameraPermissionConsumer(
    private val fg: ConsultantMsgFg
): Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        // A denied result does nothing, and capture errors are only printed.
        if (granted) {
            fg.cameraManager.launch(fg.requireContext())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onSuccess = {
                        fg.handleFile(arrayListOf(it))
                    }
                )
        }
    }
}
