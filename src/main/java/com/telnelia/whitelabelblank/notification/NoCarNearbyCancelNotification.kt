/*
 * Builds the cancellation notice sent when no nearby car is found. It has fixed title and body
 * strings and is posted on the shared "cancel" channel.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class NoCarNearbyCancelNotification(
    private val context: Context
) : AppNotification(context) {
    /**
     * This matches the channel key and strings in CancelledOrderNotification, so both appear under
     * one user-visible channel.
     */
    override val channelId get() = "cancel"
    override val channelName get() = context.getString(R.string.channel_name_cancel)
    override val channelDescription get() = context.getString(R.string.channel_description_cancel)
    override val title get() = getNoCarText()
    override val text get() = getNoCarNearbyText()

    fun getNoCarText() = context.getString(R.string.there_is_no_car)
    fun getNoCarNearbyText() = context.getString(R.string.there_is_no_car_nearby)
}
