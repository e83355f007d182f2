/*
 * Inject entry points for the all-orders, order-details and rate-order fragments, the car info
 * view and the phones dialog; overloads resolve by the argument's compile-time type.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.allorders.AllOrdersFragment
import com.telnelia.whitelabelblank.contactus.PhonesDialog
import com.telnelia.whitelabelblank.orderdetails.OrderDetailsFragment
import com.telnelia.whitelabelblank.rateorder.RateOrderFragment
import com.telnelia.whitelabelblank.view.order.info.items.CarInfoView

interface CommonInjector {
    fun inject(fragment: AllOrdersFragment)
    fun inject(fragment: OrderDetailsFragment)
    fun inject(fragment: RateOrderFragment)
    fun inject(view: CarInfoView)
    fun inject(dialog: PhonesDialog)
}
