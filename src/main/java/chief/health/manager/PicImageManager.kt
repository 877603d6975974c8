/*
 * Lets the user pick an image or a PDF and copies the choice into app-owned files. It then returns
 * a file path through an RxJava Single. launch puts in a fresh subject and starts the picker, and
 * the registered callback gathers URIs from the result. For each URI, images are decoded through
 * Common and saved again as JPEG. Any other type is copied byte for byte into cache/picked_files,
 * with an extension chosen by createFileByMime. The callback then emits the first saved path.
 */
package chief.health.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import chief.health.ui.common.Common

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class PicImageManager(caller: ActivityResultCaller,fg:Fragment) {
    var subject = SingleSubject.create<String>()

    var launcher = caller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Check if the result is OK (RESULT_OK)
        if (Activity.RESULT_OK == result.resultCode) {
            // The context comes from the fragment when the result arrives. requireContext throws
            // if the fragment is no longer attached.
            val context = fg!!.requireContext()
            val data: Intent? = result.data
            //把上传分享的图片在此处理出来一堆URI地址
            val uriList = ArrayList<Uri>()
            if (data != null) {

                // A multi-item result arrives in clipData and a single item in data. Only one of
                // the two is read.
                if (data.clipData != null) {
                    val clipData = data.clipData
                    if (clipData != null) {

                        // The half-open range 0..<itemCount visits every clip item exactly once.
                        for (i in 0..<clipData.getItemCount()) {
                            val uri = clipData.getItemAt(i).uri
                            uriList.add(uri)
                        }
                    }
                } else {
                    val uri = data.data
                    if (uri != null) {
                        uriList.add(uri)
                    }
                }
            }
            //存取图片
            val fileDir = ArrayList<String>()
            for (uri in uriList) {

                // Each URI is handled inside its own try, so a failure skips only that item and
                // leaves the rest to be processed.
                try {
                    // Check MIME type via ContentResolver
                    val mimeType = context.contentResolver.getType(uri)

                    //檢查是支援的格式
                    if (mimeType != null && mimeType.startsWith("image/")) {
                        // Handle Image: Read, Scale, and Save
                        val bitmap: Bitmap = Common.getSmallBitmapFromUri(context, uri)
                        val file = Common.createImageFile(context)
                        val fos = BufferedOutputStream(FileOutputStream(file))
                        // use closes the stream even if compress throws. At quality 100 the JPEG
                        // is written with the least compression loss.
                        fos.use {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        }
                        fileDir.add(file.absolutePath)
                    } else {
                        // Handle PDF or other files: Save directly to internal storage
                        // Derive extension from MIME type or default to .dat
                        val finalMimeType = mimeType ?: "application/octet-stream"
                        val fileForOther = createFileByMime(context, finalMimeType)

                        context.contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(fileForOther).use { output ->
                                input.copyTo(output)
                            }
                        }
                        fileDir.add(fileForOther.absolutePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Only the first saved path is emitted, even when several items were copied.
            if (fileDir.isEmpty()) {
                subject.onError(IllegalStateException("No file was saved"))
            } else {
                subject.onSuccess(fileDir[0])
            }
        } else {
            subject.onError(IllegalStateException("Picker was cancelled"))
        }


    }
    /**
     * Maps the MIME type to an extension and returns an uncreated File under cache/picked_files,
     * creating that directory if needed. For example, "image/png" gives ".jpg", "application/pdf"
     * gives ".pdf" and "text/plain" gives ".dat", with names such as file_<millis>.pdf.
     */
    fun createFileByMime(context: Context, mimeType: String): File  {
        val extension = when {
            mimeType.startsWith("image/") -> ".jpg"
            mimeType == "application/pdf" -> ".pdf"
            else -> ".dat"
        }
        val fileName = "file_${System.currentTimeMillis()}$extension"
        val storageDir = File(context.cacheDir, "picked_files")
        if (!storageDir.exists()) storageDir.mkdirs()
        return File(storageDir, fileName)
    }



    /**
     * When isContainPDF is true, the picker is limited to PDFs only, not PDFs plus images. When it
     * is false, only images are offered. The type and EXTRA_MIME_TYPES are set to match each
     * other.
     */
    fun launch(context: Context, isContainPDF: Boolean = false): Single<String> {

        subject = SingleSubject.create<String>()
        // Define available options for file types
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            // This replaces the ACTION_OPEN_DOCUMENT action given above, so ACTION_GET_CONTENT is
            // the action that is sent.
            action = Intent.ACTION_GET_CONTENT;
            if (isContainPDF) {
                type = "application/pdf"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
            } else {
                type = "image/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
            }
        }

        // Launch the file picker
        launcher.launch(intent)
        return subject
    }
}
