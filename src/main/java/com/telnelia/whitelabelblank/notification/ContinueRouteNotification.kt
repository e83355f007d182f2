/*
 * Supplies the notification for the "continue_the_route" channel. The body is the caller's car
 * text and the title is the shared order-info string, which DriverLateNotification,
 * IdlingNotification and TakeOutPassengersNotification also use.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class ContinueRouteNotification(
    private val context: Context,
    private val carInfo: String
) : AppNotification(context) {

    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getInfoAboutOrderText()
    /**
     * The car text is shown exactly as passed; no formatting or fallback is applied here.
     */
    override val text get() = getCarInfo()

    fun getChannelNameText() =
        context.getString(R.string.channel_name_continue_the_route)

    fun getChannelDescriptionText() =
        context.getString(R.string.channel_description_continue_the_route)

    fun getCarInfo() = carInfo
    fun getInfoAboutOrderText() = context.getString(R.string.info_about_order)
    fun getChannelKey() = "continue_the_route"
}
