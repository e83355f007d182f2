/*
 * Loads an order from the web API, maps the response to an Order, stores it in the order
 * repository and reports failures to Crashlytics. loadOrder chains these steps as one Rx pipeline,
 * which does nothing until it is subscribed.
 */
package com.telnelia.whitelabelblank.order.service.impl

import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.responses.OrderInfoResponse
import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.telnelia.whitelabelblank.utils.OrderMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class OrderInfoRepository(private val api: WebOrdersAPI,
                          private val model: OrderRepository
) : OrderLoader {

    /**
     * Work starts on the computation scheduler. The order is stored only on success. Errors from
     * the request, the mapping or the store are logged and then still passed on to the subscriber.
     */
    override fun loadOrder(orderId: String): Single<Order> {
        return api.getOrderInfo(orderId)
                .subscribeOn(Schedulers.computation())
                .map(this::toOrder)
                .doOnSuccess(this::saveOrder)
                .doOnError(this::logError)
    }

    private fun toOrder(orderInfoResponse: OrderInfoResponse) = OrderMapper.mapOrder(orderInfoResponse)

    private fun saveOrder(order: Order) {
        model.putOrder(order)
    }

    private fun logError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }
}
