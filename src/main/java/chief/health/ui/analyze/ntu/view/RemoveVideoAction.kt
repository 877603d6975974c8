/*
 * Removes one picked video from the shared upload list when invoked; removal matches by equals, so
 * an absent item leaves the list unchanged.
 */
package chief.health.ui.analyze.ntu.view

import androidx.compose.runtime.snapshots.SnapshotStateList
import chief.health.manager.PicVideoManager
import kotlin.jvm.internal.Ref

class RemoveVideoAction(
    private val uploadVideos: Ref.ObjectRef<SnapshotStateList<PicVideoManager.VideoPickResult>>,
    private val item: PicVideoManager.VideoPickResult
) : () -> Unit {

    override fun invoke() {
        uploadVideos.element.remove(item)
    }
}
