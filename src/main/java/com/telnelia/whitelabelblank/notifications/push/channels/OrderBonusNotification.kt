/*
 * Builds a bonus notice for an order by formatting the amount into a localized template.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.content.Context
import ua.com.evos.taxi7979.R

class OrderBonusNotification(private val context: Context, private val bonusAmount: Float) : AppNotification(context) {

    override val title: String
        get() = context.getString(R.string.order_bonus_accrued_title)

    override val text: String
        get() = String.format(context.getString(R.string.order_bonus_accrued_formatter), bonusAmount)

    /**
     * Uses the same "bonus" channel as the authorization notice, so its name and description
     * overwrite that channel's when registered.
     */
    override val channelId: String
        get() = "bonus"

    override val channelName: String
        get() = context.getString(R.string.chanel_name_order_bonus)

    override val channelDescription: String
        get() = context.getString(R.string.chanel_description_order_bonus)
}
