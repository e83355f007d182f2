/*
 * Clears every notification this app has posted, as the PendingNotifications implementation,
 * through the system NotificationManager.
 */
package com.telnelia.whitelabelblank.notifications.push

import android.app.NotificationManager
import android.content.Context
import com.telnelia.whitelabelblank.notifications.PendingNotifications

class ClearNotificationsUseCaseImpl(private val context: Context) : PendingNotifications {

    override fun clear() {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
