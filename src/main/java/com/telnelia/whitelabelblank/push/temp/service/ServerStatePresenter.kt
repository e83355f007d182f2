/*
 * Loads the full order history into OrderRepository in a loop driven by its view. After every
 * load, whether it succeeds or fails, the presenter asks the view to schedule a retry in 5000 ms,
 * and the view answers by calling reload. attach must be called first, since it sets the view and
 * creates the CompositeDisposable. Before that, loads still run, but their observers go untracked
 * and no retry is scheduled.
 */
package com.telnelia.whitelabelblank.push.temp.service

import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver

class ServerStatePresenter(
    private val model: OrderRepository,
    private val allOrdersUseCase: OrderHistoryProvider
) {

    private var disposable: CompositeDisposable? = null
    private var view: ServerStateView? = null

    private fun loadOrders() {
        val observable = object : DisposableSingleObserver<List<Order>>() {
            override fun onSuccess(t: List<Order>) {
                // Only a success replaces the cached orders; a failure leaves them as they were.
                model.replaceOrders(t)
                view?.scheduleRetry(SERVICE_REDELIVERY_TIME)
            }

            override fun onError(e: Throwable) {
                view?.scheduleRetry(SERVICE_REDELIVERY_TIME)
            }
        }
        disposable?.add(observable)
        allOrdersUseCase.getOrderHistory().subscribe(observable)
    }

    fun attach(view: ServerStateView) {
        this.view = view
        disposable = CompositeDisposable()
        loadOrders()
    }

    fun reload() {
        loadOrders()
    }

    interface ServerStateView {
        fun scheduleRetry(delayMs: Int)
    }

    companion object {
        private const val SERVICE_REDELIVERY_TIME = 5000
    }
}
