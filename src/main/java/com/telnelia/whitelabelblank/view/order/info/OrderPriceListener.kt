package com.telnelia.whitelabelblank.view.order.info

import com.telnelia.whitelabelblank.model.order.Order

/**
 * errorCode is a string resource id of the reason the price can't be raised, 0 for none.
 */
interface OrderPriceListener {
    fun bindOrder(order: Order, errorCode: Int)
}
