/*
 * Shows system notifications on one shared channel. Callers take the single instance from
 * getInstance and call sendNotification, which creates the channel, builds the notification from
 * getNotificationBuilder, optionally attaches a tap intent, and posts it under an id taken from
 * the clock. The channel id, name and description live in the companion object so the channel and
 * the builder always use the same channel id.
 */
package chief.health.manager

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import chief.health.R

import java.util.Date

class NotificationHelper(val applicationContext: Context) {

    companion object {
        val channelId = "chief.Health"
        val channelName = "chief.Health"
        val channelDesp = "chief.Health desp"

        /**
         * Holds the one shared helper; it is only set by getInstance and is kept for the life of
         * the process.
         */
        var instance: NotificationHelper? = null
        fun getInstance(applicationContext: Context): NotificationHelper {
            // Double-checked creation: the outer check skips locking once the instance exists, and
            // the inner check stops two threads that both passed the outer check from each
            // building a helper. The lock is the context that was passed in.
            if (instance == null) {
                synchronized(applicationContext) {
                    if (instance == null) {
                        instance = NotificationHelper(applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    /* *
     * 創建通知頻道
     * */
    fun createNotificationChannel() {
        // With default importance the notification makes a sound but does not pop up as a heads-up
        // banner.
        var importance = NotificationManager.IMPORTANCE_DEFAULT
        var notificationChannel = NotificationChannel(channelId, channelName, importance)
            .apply {
                description = channelDesp
            }
        val notificationManager =
            applicationContext.getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(notificationChannel)
    }

    //發通知
    @SuppressLint("RestrictedApi")
    fun sendNotification(
        title: String,
        content: String,
        intent: Intent? = null
    ) {
        // The channel is created before every post, so it exists before notify runs even if no
        // other caller created it first. Creating a channel again with the same id does not add a
        // duplicate.
        createNotificationChannel()
        // The id is the last five digits of the current time in milliseconds, so it always lies
        // between 0 and 99999. For example, a time ending in ...98765 gives 98765 and one ending
        // in ...00042 gives 42. Posts made in different milliseconds get separate entries instead
        // of replacing each other.
        val id = Date().time.toString().substring(Date().time.toString().length - 5).toInt()
        var notificationBuilder = getNotificationBuilder()
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))

        intent?.let {
            var pendingIntent: PendingIntent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The notification id is also the request code. This keeps each notification's
                // PendingIntent apart, and FLAG_CANCEL_CURRENT drops any earlier pending intent
                // that matches the same code and intent.
                pendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    id,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            } else {
                pendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    id,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
            notificationBuilder.setContentIntent(pendingIntent)


        }

        var notificationManagerCompat =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManagerCompat.notify(id, notificationBuilder.build())


    }

    /**
     * Builds the shared base for every notification: the app logo as both small and large icon,
     * the default notification sound, and auto-cancel, which removes the notification once it is
     * tapped.
     */
    fun getNotificationBuilder(): NotificationCompat.Builder {
        var soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.mipmap.logo)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.mipmap.logo
                )
            )
            .setAutoCancel(true)
            .setSound(soundUri)

        return notificationBuilder
    }

}
