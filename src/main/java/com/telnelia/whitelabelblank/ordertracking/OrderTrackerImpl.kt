/*
 * Tracks an order by relaying repository updates to the main thread and scheduling one-shot
 * reloads on a Timer, spaced about 30 seconds from the previous request. Each scheduleOrderUpdate
 * call replaces any pending reload, and stop cancels it.
 */
package com.telnelia.whitelabelblank.ordertracking

import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask

class OrderTrackerImpl(private val model: OrderRepository, private val loadOrderInfoUseCase: OrderLoader) : OrderTracker {
    private val updateIntervalInSeconds = 30L
    private var timer = Timer()
    @Volatile
    private var lastRequestTime: Long = System.currentTimeMillis()

    // Seconds left until the next update is due; reading it also resets the last request time.
    private val updateInterval: Long
        get() {
            // For example, 12 seconds since the last request gives 18, and 45 seconds gives 0, so
            // an overdue update runs at once.
            val timeSinceLastRequestInSeconds = (System.currentTimeMillis() - lastRequestTime) / 1000
            val nextRequestAfterInSeconds: Long
            if (timeSinceLastRequestInSeconds <= updateIntervalInSeconds)
                nextRequestAfterInSeconds = updateIntervalInSeconds - timeSinceLastRequestInSeconds
            else
                nextRequestAfterInSeconds = 0L

            lastRequestTime = System.currentTimeMillis()
            return nextRequestAfterInSeconds
        }

    override fun observeOrder(orderId: String): Observable<Order> {
        return model.observeOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun scheduleOrderUpdate(orderId: String, disposables: CompositeDisposable) {
        // The delay is taken before lastRequestTime is reset below; otherwise it would always come
        // out as 30.
        val updateInterval = this.updateInterval
        timer.cancel()
        lastRequestTime = System.currentTimeMillis()
        // A cancelled Timer cannot schedule again, so each call creates a new one.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own thread, which is why lastRequestTime is volatile.
                // Results are ignored and errors only printed. The disposable joins the caller's
                // set so the caller can dispose it.
                lastRequestTime = System.currentTimeMillis()
                val disposable = loadOrderInfoUseCase.loadOrder(orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    },
                        { it.printStackTrace() })
                disposables.add(disposable)
            }
        }, updateInterval * 1000)
    }

    override fun observeRefreshRequests(): Observable<Boolean> {
        return model.observeRefresh()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A later scheduleOrderUpdate call still works, because it creates a new Timer.
     */
    override fun stop() {
        timer.cancel()
    }
}
