/*
 * Supplies the title, text and channel fields for a notice recommending an added cost while a car
 * is sought. AppNotification handles channel setup and posting.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.content.Context
import ua.com.evos.taxi7979.R

class AddCostRecommendationNotification(private val context: Context) : AppNotification(context) {

    override val title: String
        get() = context.getString(R.string.finding_car_add_cost_recommendation_title)

    override val text: String
        get() = context.getString(R.string.finding_car_add_cost_recommendation)

    /**
     * The id is fixed, so every instance reuses the same channel.
     */
    override val channelId: String
        get() = "add_recommended_cost"

    override val channelName: String
        get() = context.getString(R.string.chanel_name_add_cost_recommendation)

    override val channelDescription: String
        get() = context.getString(R.string.chanel_description_add_cost_recommendation)
}
