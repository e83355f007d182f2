/*
 * Contract for watching an order, scheduling its next reload into a caller-owned disposable set,
 * watching refresh requests, and stopping pending reloads.
 */
package com.telnelia.whitelabelblank.ordertracking

import com.telnelia.whitelabelblank.model.order.Order
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

interface OrderTracker {
    fun observeOrder(orderId: String): Observable<Order>

    fun scheduleOrderUpdate(orderId: String, disposables: CompositeDisposable)

    fun observeRefreshRequests(): Observable<Boolean>

    fun stop()
}
