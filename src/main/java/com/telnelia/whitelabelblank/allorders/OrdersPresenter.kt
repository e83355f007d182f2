/*
 * Feeds the orders screen from repository streams and handles deletion through the web API. attach
 * binds the view, opens a fresh CompositeDisposable, and subscribes to the active and history
 * order observables on the main thread. It then starts a one-shot load through the history
 * provider, whose only visible effect is hiding the progress bar. detachView disposes everything,
 * so calls that add to disposables are valid only between attach and detachView. The selected list
 * type lives in the companion object and decides which tab is selected again when lists arrive.
 */
package com.telnelia.whitelabelblank.allorders

import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class OrdersPresenter(private val model: OrderRepository, private val getOrdersUseCase: OrderHistoryProvider, private val api: WebOrdersAPI) : BasePresenter<OrdersPresenter.OrdersView>() {
    /**
     * Null while detached and recreated on each attach, because a disposed CompositeDisposable
     * disposes anything added to it later.
     */
    private var disposables: CompositeDisposable? = null

    private fun loadActiveOrders() {
        val subscriber: DisposableSingleObserver<List<Order>> = object : DisposableSingleObserver<List<Order>>() {
            // The loaded list is not forwarded; the view gets lists only from the repository
            // observers.
            override fun onSuccess(value: List<Order>) {
                view!!.hideProgress()
            }

            override fun onError(error: Throwable) {
                view!!.hideProgress()
            }
        }

        disposables!!.add(subscriber)
        getOrdersUseCase.orderHistory.subscribeWith(subscriber)
    }

    private fun observeActiveOrders() {
        val subscriber: DisposableObserver<List<Order>> = object : DisposableObserver<List<Order>>() {
            override fun onNext(value: List<Order>) {
                view!!.showActiveOrders(value)
                // The tab is selected again only when it matches the stored type, so lists
                // arriving on both streams do not flip the tab back and forth.
                if (currentType == OrderListType.Active) {
                    view!!.showActiveTab()
                }
            }

            // An error ends this subscription silently, and no more active lists arrive until the
            // next attach.
            override fun onError(error: Throwable) {}

            override fun onComplete() {}
        }

        disposables!!.add(subscriber)
        model.observeActiveOrders().observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
    }

    private fun observeHistoryOrders() {
        val subscriber: DisposableObserver<List<Order>> = object : DisposableObserver<List<Order>>() {
            override fun onNext(value: List<Order>) {
                view!!.showHistoryOrders(value)
                if (currentType == OrderListType.History) {
                    view!!.showHistoryTab()
                }
            }

            override fun onError(error: Throwable) {}
            override fun onComplete() {}
        }

        disposables!!.add(subscriber)
        model.observeHistoryOrders().observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
    }

    private fun startObserving() {
        disposeSubscriptions()
        disposables = CompositeDisposable()
        observeActiveOrders()
        observeHistoryOrders()
    }

    private fun disposeSubscriptions() {
        disposables?.dispose()
        disposables = null
    }

    fun deleteOrder(orderUid: String) {
        // Runs the request on the io scheduler and handles the result on the main thread. On
        // success it reloads through loadActiveOrders, and on failure it prints the stack trace.
        disposables!!.add(api.deleteOrder(orderUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> onDeleteSuccess(response) }, { error: Throwable? -> logError(error) })
        )
    }

    private fun onDeleteSuccess(response: Any?) {
        loadActiveOrders()
    }

    private fun logError(error: Throwable?) {
        error!!.printStackTrace()
    }

    fun selectActiveType() {
        currentType = OrderListType.Active
    }

    fun selectHistoryType() {
        currentType = OrderListType.History
    }

    override fun detachView() {
        disposeSubscriptions()
        super.detachView()
    }

    fun attach(view: OrdersView) {
        super.attachView(view)
        startObserving()
        loadActiveOrders()
    }

    private enum class OrderListType {
        Active, History
    }

    interface OrdersView {
        fun showActiveOrders(activeOrders: List<Order>)
        fun showHistoryOrders(historyOrders: List<Order>)
        fun showActiveTab()
        fun showHistoryTab()
        fun hideProgress()
    }

    companion object {
        // Selected list type, shared by all presenter instances
        private var currentType = OrderListType.Active
    }
}
