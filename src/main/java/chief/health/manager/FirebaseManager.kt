/*
 * Records the app's analytics events (screen views and uploads, named in Chinese by the callers).
 * The analytics SDK is not part of this build, so events go to the log.
 */
package chief.health.manager

import android.content.Context
import android.util.Log

class FirebaseManager private constructor(private val context: Context) {

    fun logEvent(name: String) {
        Log.i(TAG, "event $name (${context.packageName})")
    }

    companion object {
        private const val TAG = "FirebaseManager"

        @Volatile
        private var instance: FirebaseManager? = null

        fun getInstance(context: Context): FirebaseManager =
            instance ?: synchronized(this) { instance ?: FirebaseManager(context.applicationContext).also { instance = it } }
    }
}
