/*
 * Builds the push notification shown when an order is cancelled, posted on the "cancel" channel
 * that NoCarNearbyCancelNotification and PaymentErrorNotification also use. The title is fixed
 * text. The body depends on the order: generic text if it is null, a fixed message if it is
 * prepaid, otherwise the route's last address placed into a template.
 */
package com.telnelia.whitelabelblank.notification

import android.content.Context
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.notifications.push.channels.AppNotification
import ua.com.evos.taxi7979.R

class CancelledOrderNotification(
    private val context: Context,
    private val order: Order?
) : AppNotification(context) {

    override val channelId get() = "cancel"
    override val channelName get() = context.getString(R.string.channel_name_cancel)
    override val channelDescription get() = context.getString(R.string.channel_description_cancel)
    override val title get() = getYourOrderCanceledText()
    override val text get() = getOrderCanceledText()

    fun getOrderCanceledText(): String {
        // A null order still yields a message, so the body is never left empty.
        order ?: return context.getString(R.string.order_was_canceled)
        return if (order.isPrepaid) {
            context.getString(R.string.canceled_order_via_city)
        } else {
            // For a non-prepaid order the route must be non-null and non-empty; for example, a
            // three-point route gives index 2, its final stop.
            val lastAddress = order.route!![order.route!!.size - 1]
            String.format(
                context.getString(R.string.canceled_order_for_address),
                lastAddress.toString()
            )
        }
    }

    fun getYourOrderCanceledText() =
        context.getString(R.string.your_order_was_canceled)
}
