/*
 * Inject entry points for the autocomplete address text view and the order details list.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText
import com.telnelia.whitelabelblank.view.order.OrderDetailsList

interface OrderDetailsComponent {

    fun inject(view: AutocompleteAddressText)
    fun inject(list: OrderDetailsList)
}
