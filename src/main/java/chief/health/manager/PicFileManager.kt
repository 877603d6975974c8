/*
 * Opens the system picker for a document of any type and returns the result as an RxJava Single.
 * The result launcher is registered when the object is built. Each launch call puts in a fresh
 * SingleSubject and then starts the picker. The result callback then completes whichever subject
 * is current, either with an array of URIs or with an error.
 */
package chief.health.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject

class PicFileManager(caller: ActivityResultCaller) {
    /**
     * Replaced on every launch, so each caller gets its own Single. The callback reads this field
     * when the result arrives.
     */
    var subject = SingleSubject.create<Array<Uri>>()
    /**
     * Registering has to happen while the owner is being created, before it starts. That is why it
     * runs in the constructor and not in launch.
     */
    var launcher = caller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Check if the result is OK (RESULT_OK)

        if (Activity.RESULT_OK == result.resultCode) {
            // Retrieve the received data
            val data: Intent? = result.data
            if (data?.clipData != null && data!!.clipData!!.itemCount > 0) {
                val clipData = data!!.clipData!!
                val uriList = if (clipData != null && clipData.itemCount > 0) {
                    Array(clipData.itemCount) { clipData.getItemAt(it).uri }
                } else {
                    null
                }
                subject.onSuccess(uriList!!)

            } else {

                // Single-pick path: emits a one-element array when both the URI and its string
                // form are present, otherwise an error with a message.
                val uri = data?.data
                if (uri != null && data?.dataString != null) { //成功
                    subject.onSuccess(arrayOf(uri))
                } else {
                    subject.onError(Throwable("取檔發生錯誤"))
                }

            }
        } else {
            // Cancelling the picker, or any result code other than OK, fails the Single with an
            // empty Throwable.
            subject.onError(Throwable())
        }


    }



    fun launch(): Single<Array<Uri>> {
        subject = SingleSubject.create<Array<Uri>>()

        // Define available options for file types
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            // This overwrites the ACTION_OPEN_DOCUMENT given above, so the intent is actually sent
            // as ACTION_GET_CONTENT. CATEGORY_OPENABLE limits the choice to items that can be
            // opened as streams.
            action = Intent.ACTION_GET_CONTENT;
            type = "*/*"
        }

        // Launch the file picker
        launcher.launch(intent)

        return subject
    }
}
