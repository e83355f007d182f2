/*
 * Supplies the notification for the "take_out_passengers" channel. The title is the shared
 * order-info string and the body is the caller's car text, passed through as is.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class TakeOutPassengersNotification(
    private val context: Context,
    private val carInfo: String
) : AppNotification(context) {

    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getInfoAboutOrderText()
    /**
     * The body is the car text given at construction, so different calls can show different car
     * details on the same channel.
     */
    override val text get() = getCarInfo()

    fun getChannelNameText() =
        context.getString(R.string.channel_name_take_out_passengers)

    fun getChannelDescriptionText() =
        context.getString(R.string.channel_description_take_out_passengers)

    fun getCarInfo() = carInfo
    fun getInfoAboutOrderText() = context.getString(R.string.info_about_order)
    fun getChannelKey() = "take_out_passengers"
}
