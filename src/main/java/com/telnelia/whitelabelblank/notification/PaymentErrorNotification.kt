/*
 * Builds the notification for an order cancelled because payment failed, posted on the shared
 * "cancel" channel. The reason code passed in picks a matching title and body pair from string
 * resources, and unknown codes fall back to the processing-problem pair.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class PaymentErrorNotification(
    private val context: Context,
    private val cancellationReason: String
) : AppNotification(context) {

    override val channelId get() = "cancel"
    override val channelName get() = context.getString(R.string.channel_name_cancel)
    override val channelDescription get() = context.getString(R.string.channel_description_cancel)

    // Reason codes: "1" - not enough funds, "2" - limit exceeded, anything else - processing problem
    override val title: String get() = when (cancellationReason) {
        "1" ->
            context.getString(R.string.pay_error_not_enough_funds_title)
        "2" ->
            context.getString(R.string.pay_error_limit_exceeded_title)
        else -> context.getString(R.string.pay_error_processing_problem_title)
    }

    /**
     * The body uses the same mapping as the title, so the two always describe the same case. For
     * example, "2" gives the limit-exceeded pair, while "0" or "3" both fall to the
     * processing-problem pair.
     */
    override val text get() = when (cancellationReason) {
        "1" ->
            context.getString(R.string.pay_error_not_enough_funds_description)
        "2" ->
            context.getString(R.string.pay_error_limit_exceeded_description)
        else -> context.getString(R.string.pay_error_processing_problem_description)
    }
}
