/*
 * Supplies the title, text and channel fields for a car-replacement notice.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.content.Context
import ua.com.evos.taxi7979.R

class CarReplacementNotification(private val context: Context) : AppNotification(context) {

    override val title: String
        get() = context.getString(R.string.car_replacement_title)

    override val text: String
        get() = context.getString(R.string.car_replacement_message)

    /**
     * It posts on the "car_found" channel id, so on API 26 and later it shares that channel's
     * settings with any notice using the same id.
     */
    override val channelId: String
        get() = "car_found"

    override val channelName: String
        get() = context.getString(R.string.replacement_car)

    override val channelDescription: String
        get() = context.getString(R.string.channel_description_car_found)
}
