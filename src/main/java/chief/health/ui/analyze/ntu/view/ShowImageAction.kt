/*
 * Opens a deletable full view of one picked image file. Deleting it there removes that same File
 * from the shared upload list, so it drops out of anything composing that list.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.runtime.snapshots.SnapshotStateList
import chief.health.ui.common.view.ViewImageDia
import java.io.File
import kotlin.jvm.internal.Ref

class ShowImageAction(
    private val item: File,
    private val dia: NtuUploadImageDia,
    private val uploadFiles: Ref.ObjectRef<SnapshotStateList<File>>
) : () -> Unit {

    override fun invoke() {
        ViewImageDia.newInstance()
            .setImgString(item.absolutePath)
            .setDeleteable(true)
            .setOnDelete { uploadFiles.element.remove(item) }
            .show(dia.childFragmentManager)
    }
}
