/*
 * Takes a photo with the camera app into a new app picture file (shared through the FileProvider)
 * and emits its path; the sibling of PicImageManager, which picks from the gallery. Must be created
 * before its fragment is started, as activity-result launchers are.
 */
package chief.health.manager

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import chief.health.ui.common.Common
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import java.io.File

class TakePhotoManager(caller: ActivityResultCaller, fg: Fragment) {
    private var subject = SingleSubject.create<String>()
    private var photoFile: File? = null

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
        val file = photoFile
        if (isSaved && file != null && file.length() > 0) subject.onSuccess(file.absolutePath)
        else subject.onError(Exception("no photo taken"))
    }

    fun launch(context: Context): Single<String> {
        subject = SingleSubject.create()
        val file = Common.createImageFile(context)
        photoFile = file
        launcher.launch(FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file))
        return subject
    }
}
