/*
 * Describes the notification that the ordered car type was upgraded, with a fixed title and
 * message from string resources. It reuses the car-found channel's key, name and description
 * rather than defining its own channel.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class CarTypeUpgradedNotification (
    private val context: Context
) : AppNotification(context) {

    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getUpgradedTitleText()
    override val text get() = getUpgradedMessageText()

    fun getChannelNameText() = context.getString(R.string.channel_name_car_found)
    fun getChannelDescriptionText() =
        context.getString(R.string.channel_description_car_found)
    fun getUpgradedTitleText() = context.getString(R.string.car_type_upgraded_title)
    fun getUpgradedMessageText() = context.getString(R.string.car_type_upgraded_message)
    /**
     * This is the same key as CarFoundNotification, so both notifications share one channel and
     * the user settings attached to it.
     */
    fun getChannelKey() = "car_found"
}
