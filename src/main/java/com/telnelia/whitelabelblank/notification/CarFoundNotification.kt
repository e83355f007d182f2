/*
 * Supplies the channel, title and body of the car-found notification. The body is the caller's car
 * description passed through unchanged, and the channel key is the fixed "car_found".
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class CarFoundNotification (
    private val context: Context,
    private val carInfo: String
        ) : AppNotification(context) {
    /**
     * The overrides are getters, so each read calls the matching method and resolves the string
     * resource again.
     */
    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getFoundCarText()
    override val text get() = getCarInfo()

    fun getChannelNameText() = context.getString(R.string.channel_name_car_found)
    fun getChannelDescriptionText() = context.getString(R.string.channel_description_car_found)
    fun getCarInfo() = carInfo
    fun getFoundCarText() = context.getString(R.string.found_car)
    fun getChannelKey() = "car_found"

}
