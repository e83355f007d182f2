/*
 * Supplies the notification for the "idling" channel. It has the same shape as the other car-info
 * notifications: an order-info title, the caller's car text as the body, and idling-specific
 * channel strings.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class IdlingNotification(
    private val context: Context,
    private val carInfo: String
) : AppNotification(context) {

    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getInfoAboutOrderText()
    /**
     * The body is the constructor's car text with no further processing.
     */
    override val text get() = getCarInfo()

    fun getChannelNameText() =
        context.getString(R.string.channel_name_idling)
    fun getChannelDescriptionText() =
        context.getString(R.string.channel_description_idling)
    fun getCarInfo() = carInfo
    fun getInfoAboutOrderText() = context.getString(R.string.info_about_order)
    fun getChannelKey() = "idling"
}
