/*
 * Builds a bonus notice after authorization by formatting the amount into a localized template.
 */
package com.telnelia.whitelabelblank.notifications.push.channels

import android.content.Context
import ua.com.evos.taxi7979.R

class AuthorizationBonusNotification(private val context: Context, private val bonusAmount: Float) : AppNotification(context) {

    override val title: String
        get() = context.getString(R.string.authorization_bonus_accrued_title)

    override val text: String
        get() = String.format(context.getString(R.string.authorization_bonus_accrued_formatter), bonusAmount)

    /**
     * Shares the "bonus" channel id with the order bonus notice, so whichever registers last sets
     * the channel's name and description.
     */
    override val channelId: String
        get() = "bonus"

    override val channelName: String
        get() = context.getString(R.string.chanel_name_authorization_bonus)

    override val channelDescription: String
        get() = context.getString(R.string.chanel_description_authorization_bonus)
}
