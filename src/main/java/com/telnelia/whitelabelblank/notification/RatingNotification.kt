/*
 * Supplies the notification that asks the user to rate a completed order. It is posted on the
 * "executed_rating" channel, and its title, body and channel strings all come from string
 * resources.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class RatingNotification(
    private val context: Context
) : AppNotification(context) {

    override val channelId get() = getChannelKey()
    override val channelName get() = getChannelNameText()
    override val channelDescription get() = getChannelDescriptionText()
    override val title get() = getRatingTitleText()
    override val text get() = getRatingText()

    fun getChannelNameText() =
        context.getString(R.string.channel_name_rating_order)

    fun getChannelDescriptionText() =
        context.getString(R.string.channel_description_rating_order)

    fun getRatingTitleText() = context.getString(R.string.channel_title_rating_order)
    fun getRatingText() = context.getString(R.string.channel_text_rating_order)
    /**
     * The key is fixed, so every rating notification lands in the same channel.
     */
    fun getChannelKey() = "executed_rating"
}
