/*
 * Caches orders in a map keyed by order UID and republishes them through RxJava subjects: one per
 * observed order, plus shared ones for the active list, the executed (history) list and refresh
 * requests. Each write method changes the map first, then pushes to the affected per-order
 * subject, and then recomputes and emits both lists. Per-order subjects are created on demand by
 * observeOrder, and are completed and dropped on cancel or clear.
 */
package com.telnelia.whitelabelblank.model.cache

import com.telnelia.whitelabelblank.model.order.Order

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class InMemoryOrderRepository : OrderRepository {

    /**
     * This must stay above the two list subjects, because their initializers read this map through
     * collectActiveOrders and collectHistoryOrders. Both lists therefore start empty.
     */
    private val orders = HashMap<String, Order>()
    private val orderSubjects = HashMap<String, Subject<Order>>()
    /**
     * It has no default, so subscribers get nothing until requestRefresh is called; after that,
     * late subscribers receive the last true again.
     */
    private val refreshSubject = BehaviorSubject.create<Boolean>()
    private val activeOrdersSubject = BehaviorSubject.createDefault(collectActiveOrders())
    private val historySubject = BehaviorSubject.createDefault(collectHistoryOrders())

    // Starts with the cached order, if there is one, so new subscribers get it right away.
    private fun createOrderSubject(orderUid: String) : BehaviorSubject<Order> {
        val subject = (orders[orderUid]?.let { BehaviorSubject.createDefault(it) } ?: BehaviorSubject.create<Order>())
        orderSubjects[orderUid] = subject
        return subject
    }

    /**
     * Canceled orders are in neither this list nor the history list.
     */
    private fun collectActiveOrders() = orders.values.filter { it.isActiveOrder() }

    private fun collectHistoryOrders() = orders.values.filter { it.isExecutedOrder() }

    private fun emitActiveOrders() = activeOrdersSubject.onNext(collectActiveOrders())

    private fun emitHistoryOrders() = historySubject.onNext(collectHistoryOrders())

    private fun notifyOrderSubscriber(order : Order) {
        orderSubjects[order.orderUID]?.onNext(order)
    }

    private fun Order.isActiveOrder() : Boolean {
        return executionStatus == Order.ExecutionStatus.CarFound
                || executionStatus == Order.ExecutionStatus.SearchesForCar
                || executionStatus == Order.ExecutionStatus.Running
                || executionStatus == Order.ExecutionStatus.WaitingCarSearch
    }

    private fun Order.isCanceledOrder() : Boolean {
        return executionStatus == Order.ExecutionStatus.Canceled
    }

    private fun Order.isExecutedOrder() : Boolean {
        return executionStatus == Order.ExecutionStatus.Executed
    }

    override fun getOrder(uid: String): Order? {
        return orders[uid]
    }

    override fun clear() {
        orders.clear()

        emitActiveOrders()
        emitHistoryOrders()

        // A later observeOrder for the same UID gets a new subject with no starting value, because
        // the map is empty by then.
        orderSubjects.values.forEach { it.onComplete() }
        orderSubjects.clear()
    }

    override fun replaceOrders(orders: List<Order>) {
        this.orders.clear()
        // Subjects of orders that are not in the new list stay open and get nothing. If two orders
        // share a UID, the last one stays in the map, but each is pushed in turn.
        for (order in orders) {
            this.orders[order.orderUID] = order
            notifyOrderSubscriber(order)
        }

        emitActiveOrders()
        emitHistoryOrders()
    }

    override fun putOrder(order: Order) {
        orders[order.orderUID] = order

        notifyOrderSubscriber(order)

        // The canceled order is pushed before completion, so subscribers see its final state. It
        // stays in the map, so a later observeOrder starts a new subject from it.
        if (order.isCanceledOrder()) {
            orderSubjects[order.orderUID]?.onComplete()
            orderSubjects.remove(order.orderUID)
        }

        emitActiveOrders()
        emitHistoryOrders()
    }

    override fun observeOrder(orderId: String): Observable<Order> {
        return orderSubjects[orderId] ?: createOrderSubject(orderId)
    }

    override fun observeActiveOrders(): Observable<List<Order>> {
        return activeOrdersSubject
    }

    override fun observeHistoryOrders(): Observable<List<Order>> {
        return historySubject
    }

    override fun observeRefresh(): Observable<Boolean> {
        return refreshSubject
    }

    override fun requestRefresh() {
        refreshSubject.onNext(true)
    }
}
