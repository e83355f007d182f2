/*
 * Declares the order cache: a synchronous lookup, writes that replace, add or clear orders, and
 * Observable streams for one order, the active and history lists, and refresh requests.
 */
package com.telnelia.whitelabelblank.model.cache

import com.telnelia.whitelabelblank.model.order.Order

import io.reactivex.Observable

interface OrderRepository {

    fun getOrder(uid : String) : Order?

    fun clear()

    fun replaceOrders(orders : List<Order>)

    fun putOrder(order: Order)

    fun observeOrder(orderId: String) : Observable<Order>

    fun observeActiveOrders() : Observable<List<Order>>

    fun observeHistoryOrders() : Observable<List<Order>>

    fun observeRefresh() : Observable<Boolean>

    fun requestRefresh()

}
