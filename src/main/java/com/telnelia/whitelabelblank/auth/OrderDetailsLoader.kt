/*
 * Declares an asynchronous load of order details by order id and an exception for failed loads.
 */
package com.telnelia.whitelabelblank.auth

import com.telnelia.whitelabelblank.network.responses.OrderDetailsResponse
import io.reactivex.Single

interface OrderDetailsLoader {

    fun loadOrderDetails(orderId: String): Single<OrderDetailsResponse>

    class OrderLoadException : Exception()
}
