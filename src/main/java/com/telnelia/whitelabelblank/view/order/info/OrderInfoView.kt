package com.telnelia.whitelabelblank.view.order.info

import com.telnelia.whitelabelblank.model.order.Order

/**
 * A row of OrderDetailsList that shows one part of the order.
 */
interface OrderInfoView {
    fun setData(order: Order)
    fun setVisibility(visible: Boolean)
}
