/*
 * Shared base that posts a high-priority notification opening MainActivity. Subclasses supply the
 * title, text and channel fields as properties read at post time. show or showDelayed stores the
 * extras and registers the channel on API 26 and later. It then builds the notification and posts
 * it on the main looper after the stored delay.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import ua.com.evos.taxi7979.R

abstract class AppNotification(private val context: Context) {
    private var params = Bundle()
    /**
     * The delay is in seconds. show does not reset it, so an instance given a delay by showDelayed
     * keeps that delay for later show calls.
     */
    private var delay: Long = 0

    abstract val title: String
    abstract val text: String

    abstract val channelId: String
    abstract val channelName: String
    abstract val channelDescription: String

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // For an id that already exists, registering again leaves the light and vibration settings
        // as first created.
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.description = channelDescription
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        notificationChannel.vibrationPattern = longArrayOf(0L, 400L)

        nm.createNotificationChannel(notificationChannel)
    }

    private fun postNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.putExtras(params)

        // Masking to the low 28 bits keeps the code a non-negative Int. A fresh code per call
        // stops FLAG_UPDATE_CURRENT from overwriting an earlier notification's extras, because
        // extras alone do not make pending intents distinct.
        val requestCode = (System.currentTimeMillis() and 0xfffffff).toInt()
        val apiVersion = Build.VERSION.SDK_INT
        val flags = if (apiVersion >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val resultPendingIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, flags)

        val builder = NotificationCompat.Builder(context, channelId)
            .setVibrate(longArrayOf(0, 100, 100, 100, 100, 100))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
            .setContentText(text)

        // Priority only governs below API 26; from 26 on, the channel importance decides.
        if (apiVersion >= Build.VERSION_CODES.N) {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        // Intent does not override hashCode, so the id comes from object identity. It usually
        // differs per call, letting notifications stack instead of replacing each other.
        val notificationId = notificationIntent.hashCode()
        // For example, a delay of 3 posts after 3000 ms. A delay of 0 still posts asynchronously
        // on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ notifyNow(notificationManager, notificationId, builder) }, delay * 1000)
    }

    private fun showWithChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel()
        }
        postNotification()
    }

    open fun show(params: Bundle) {
        this.params = params
        showWithChannel()
    }

    open fun showDelayed(params: Bundle, delaySeconds: Long) {
        this.params = params
        delay = delaySeconds
        showWithChannel()
    }

    companion object {
        private fun notifyNow(notificationManager: NotificationManager, id: Int, mBuilder: NotificationCompat.Builder) {
            notificationManager.notify(id, mBuilder.build())
        }
    }
}
