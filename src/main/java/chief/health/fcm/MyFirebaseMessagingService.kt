/*
 * Receives Firebase Cloud Messaging events: a new token is saved through PreferManager, and each
 * incoming message becomes a local notification whose tap intent opens AuthActivity and carries
 * the message's data. Koin supplies the helpers lazily on first use. The companion object wraps
 * fetching and deleting the current token as single-value RxJava streams.
 */
package chief.health.fcm

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chief.health.manager.NotificationHelper
import chief.health.manager.PreferManager
import chief.health.ui.activity.AuthActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.rxjava3.core.Single
import org.koin.android.ext.android.inject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    var TAG = "QQQ"

    val notificationHelper: NotificationHelper by inject()
    val preferManager: PreferManager by inject()

    override fun onNewToken(token: String) {
        preferManager.setRegId(token).subscribe()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.v(TAG, "onMessageReceived")
        val intent = Intent(this, AuthActivity::class.java)
        val msg = remoteMessage.notification?.body.orEmpty()
        val title = remoteMessage.notification?.title.orEmpty()
        if (remoteMessage.data != null) {
            // The fixed message id is set first, so a data entry with the same key replaces it.
            intent.putExtra("google.message_id", "123")
            remoteMessage.data?.forEach { key, data ->
                intent.putExtra(key,data)
            }
        } else {
            intent.putExtra("google.message_id", "123")
        }
        notificationHelper.sendNotification(title, msg, intent)
    }


    /**
     * Only usable after onCreate has assigned it.
     */
    lateinit var broadcast: LocalBroadcastManager

    override fun onCreate() {
        super.onCreate()
        broadcast = LocalBroadcastManager.getInstance(this)
    }
    companion object {
        /**
         * Each subscriber triggers a new token request and receives the token once it is
         * available.
         */
        fun getNewRegId(): Single<String> =
            Single.create { emitter ->
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    emitter.onSuccess(token)
                }.addOnFailureListener { e ->
                    emitter.onError(e)
                }
            }

        fun unRegisterRegId(): Single<Boolean> =
            Single.create { emitter ->
                FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
                    emitter.onSuccess(true)
                }
            }
    }
}
