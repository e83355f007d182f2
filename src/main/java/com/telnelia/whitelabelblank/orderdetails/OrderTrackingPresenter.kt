/*
 * Drives an order-tracking screen for one order. On attach it reads the order uid from the view,
 * subscribes to repository updates for that order, starts a one-off load and records whether the
 * user's city has dispatcher phones. Each order update, whether from the stream or the cached
 * copy, goes through applyOrder. That method pushes data to the view, shows the route or start
 * location, and starts or stops car-position polling depending on execution status. Live requests
 * are kept in nullable fields, so a duplicate request is skipped while one exists. detachView
 * disposes them all, and attachView must run before any public action because it creates the
 * composite and sets orderUid.
 */
package com.telnelia.whitelabelblank.orderdetails

import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.dialing.PhoneDialer
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.CarPosition
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.nearbycars.CarPositionSource
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker
import com.telnelia.whitelabelblank.nearbycars.RouteSource
import com.telnelia.whitelabelblank.nearbycars.UserLocationSource
import com.telnelia.whitelabelblank.order.service.OrderCanceller
import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.telnelia.whitelabelblank.ordertracking.OrderTracker
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OrderTrackingPresenter(private val orderRepository: OrderRepository,
                             private val cancelOrderUseCase: OrderCanceller,
                             private val lookingForCarUseCase: OrderTracker,
                             private val getCarPositionUseCase: CarPositionSource,
                             private val getLastKnownUserLocationUseCase: UserLocationSource,
                             private val getOrderRouteUseCase: RouteSource,
                             private val schedulersProvider: SchedulersProvider,
                             private val loadOrderInfoUseCase: OrderLoader,
                             private val taxiServiceBasedSettingsManager: SettingsManager,
                             private val sessionInfoModel: UserSession,
                             private val callUseCase: PhoneDialer)
    : BasePresenter<OrderTrackingPresenter.OrderTrackingView>() {

    /**
     * Created in attachView and disposed and nulled in detachView; it holds the repository
     * subscription and location requests, and is handed to the order tracker on every update.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Non-null while a car-position request is pending; null means polling is stopped, which
     * restartCarPositionPolling checks before scheduling another request.
     */
    private var carPositionObserver: DisposableObserver<CarPosition>? = null
    /**
     * Stays set after a successful fetch, so the route is requested at most once per attach;
     * RouteObserver clears it on error so a later update can retry.
     */
    private var routeObserver: DisposableSingleObserver<List<LatLng>>? = null
    /**
     * Because this is cleared only on detach, loadOrder subscribes once per attach.
     */
    private var orderObserver: DisposableSingleObserver<Order>? = null
    /**
     * Computed once in attachView so hasPhones can answer without querying settings again.
     */
    private var phonesAvailable = false

    /**
     * Set from the view in attachView; every request uses it, so calling a public action before
     * attach throws.
     */
    private lateinit var orderUid: String

    /**
     * The composite must exist before observeOrderUpdates, which adds to it and may apply a cached
     * order synchronously, and orderUid must be set before any request.
     */
    override fun attachView(view: OrderTrackingView) {
        super.attachView(view)

        compositeDisposable = CompositeDisposable()

        orderUid = view.getOrderUid()
        observeOrderUpdates()
        loadOrder()
        checkPhonesAvailable()
    }

    /**
     * Subscriptions and observers are disposed while the view is still attached, then the base
     * class detaches it.
     */
    override fun detachView() {
        disposeSubscriptions()
        disposeCarPositionObserver()
        disposeOrderObserver()
        disposeRouteObserver()
        super.detachView()
    }

    private fun disposeOrderObserver() {
        if (orderObserver != null) {
            orderObserver!!.dispose()
            orderObserver = null
        }
    }

    private fun disposeRouteObserver() {
        if (routeObserver != null) {
            routeObserver!!.dispose()
            routeObserver = null
        }
    }

    /**
     * Each dispose helper disposes and then nulls its field, so repeated calls are no-ops and the
     * next request creates a fresh observer.
     */
    private fun disposeCarPositionObserver() {
        if (carPositionObserver != null) {
            carPositionObserver!!.dispose()
            carPositionObserver = null
        }
    }

    private fun disposeSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
            compositeDisposable = null
        }
    }


    private fun loadOrder() {

        if (orderObserver == null) {
            orderObserver = OrderStatusObserver()

            loadOrderInfoUseCase
                    .loadOrder(orderUid!!)
                    .observeOn(schedulersProvider.mainThread())
                    .subscribe(orderObserver!!)
        }
    }

    /**
     * The route is fetched on the io scheduler and delivered on the main thread to RouteObserver.
     */
    private fun drawOrderRoute(order: Order) {

        if (routeObserver == null) {
            routeObserver = RouteObserver(order)
            getOrderRouteUseCase
                    .getRoute(order.route)
                    .subscribeOn(schedulersProvider.ioThread())
                    .observeOn(schedulersProvider.mainThread())
                    .subscribe(routeObserver!!)
        }
    }

    /**
     * Only these three statuses keep car-position polling running; SearchesForCar is handled
     * separately in applyOrder and shows the looking-for-car state instead.
     */
    private fun isOrderInProgress(order: Order): Boolean {
        return order.executionStatus === Order.ExecutionStatus.CarFound || order.executionStatus === Order.ExecutionStatus.Running || order.executionStatus === Order.ExecutionStatus.WaitingCarSearch
    }

    /**
     * Runs after every polling result; if the observer was already cleared by a status change or
     * detach, polling ends here, otherwise the next request starts after 2000 ms, so one request
     * runs roughly every two seconds plus its own duration.
     */
    private fun restartCarPositionPolling() {
        if (carPositionObserver == null)
            return

        disposeCarPositionObserver()
        scheduleCarPositionUpdate(2000)
    }

    private fun checkPhonesAvailable() {
        // The session city must be non-null here or the !! throws.
        phonesAvailable = !taxiServiceBasedSettingsManager.getPhones(sessionInfoModel.city!!)
                .isEmpty()
    }

    fun callPhone(phone: String) {
        callUseCase.dial(phone)
    }

    interface OrderTrackingView {

        fun getOrderUid(): String

        fun showNewOrder()

        fun requestLocationPermission()

        fun showLookingForCar()

        fun dismissBottomSheet()

        fun startCancelLoading()

        fun stopCancelLoading()

        fun showCancelOrderError()

        fun dismissCancelDialog()

        fun showLocationError()

        fun updateCarPosition(carPosition: CarPosition)

        fun hideCarMarker()

        fun drawRoute(route: List<LatLng>)

        fun callPhone(phone: String)

        fun showPhones(phones: List<PhonesItem>)

        fun moveCameraTo(position: LatLng)

        fun showOrderRoute(route: List<LatLng>)

        fun setData(order: Order)

        fun showStartLocation(startLocation: LatLng)
    }

    /**
     * Draws two layers: the route points returned by the route source, and the order's own route
     * points converted to LatLng, each of which needs non-null lat and lng.
     */
    private inner class RouteObserver(private val order: Order) : DisposableSingleObserver<List<LatLng>>() {

        override fun onSuccess(routePoints: List<LatLng>) {

            val intermediatePoints = ArrayList<LatLng>()

            for (intermediatePoint in order.route) {
                intermediatePoints.add(LatLng(intermediatePoint.lat!!, intermediatePoint.lng!!))
            }


            view!!.drawRoute(routePoints)
            view!!.showOrderRoute(intermediatePoints)
        }

        override fun onError(error: Throwable) {
            // The route is asked for again on the next order update.
            routeObserver = null
        }
    }

    /**
     * Its success result is not applied here; the screen is filled from the repository stream and
     * cache in observeOrderUpdates.
     */
    private class OrderStatusObserver : DisposableSingleObserver<Order>() {
        override fun onSuccess(order: Order) {

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * For example, a prepaid order with status Running shows its first route point as the start
     * location, which requires a non-empty route, and starts polling with no delay. A non-prepaid
     * Canceled order draws its route, switches the view to a new order, closes the sheet and
     * dialog, and stops polling.
     */
    private fun applyOrder(order: Order) {
        view?.setData(order)

        if (order.isPrepaid) {
            val newStartLocation = order.route[0]
            view?.showStartLocation(LatLng(newStartLocation.lat!!, newStartLocation.lng!!))
        } else {
            drawOrderRoute(order)
        }

        if (isOrderInProgress(order)) {
            scheduleCarPositionUpdate()
        } else if (order.executionStatus === Order.ExecutionStatus.Canceled) {
            view?.showNewOrder()
            view?.dismissBottomSheet()
            view?.dismissCancelDialog()
            disposeCarPositionObserver()
        } else if (order.executionStatus === Order.ExecutionStatus.SearchesForCar) {
            view?.showLookingForCar()
            view?.dismissBottomSheet()
            view?.dismissCancelDialog()
            disposeCarPositionObserver()
        } else {
            view?.hideCarMarker()
            view?.dismissBottomSheet()
            view?.dismissCancelDialog()
            disposeCarPositionObserver()
        }
    }

    private fun observeOrderUpdates() {
        val disposable = object : DisposableObserver<Order>() {
            override fun onNext(order: Order) {

                // The tracker is asked for the next update before this one is applied, and it
                // receives the composite so detachView also cancels that scheduled update.
                lookingForCarUseCase.scheduleOrderUpdate(orderUid!!, compositeDisposable!!)

                applyOrder(order)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

        }

        // It is added before subscribing so that detach disposes the stream even if it has not
        // emitted yet.
        compositeDisposable!!.add(disposable)

        orderRepository
                .observeOrder(orderUid!!)
                .observeOn(schedulersProvider.mainThread())
                .subscribe(disposable)

        // The cached copy is applied immediately so the screen fills before the stream's first
        // emission.
        val order = orderRepository.getOrder(orderUid!!)
        if (order != null) {
            applyOrder(order)
        }
    }

    /**
     * A delay of 0 makes the first request immediate; restartCarPositionPolling passes 2000 for
     * later rounds.
     */
    private fun scheduleCarPositionUpdate(delayMs: Long = 0) {
        if (carPositionObserver == null) {
            carPositionObserver = object : DisposableObserver<CarPosition>() {
                override fun onNext(carPosition: CarPosition) {

                    // Any status other than gpsOk hides the marker rather than showing a stale
                    // position.
                    if (carPosition.status === CarPosition.CarPositionStatus.gpsOk) {
                        view?.updateCarPosition(carPosition)
                    } else {
                        view?.hideCarMarker()
                    }

                    restartCarPositionPolling()
                }

                // Errors also reschedule polling, so one failed request does not end tracking.
                override fun onError(e: Throwable) {
                    e.printStackTrace()

                    restartCarPositionPolling()
                }

                override fun onComplete() {

                }

            }

            getCarPositionUseCase
                    .getCarPosition(orderUid!!)
                    .observeOn(schedulersProvider.mainThread())
                    .delaySubscription(delayMs, TimeUnit.MILLISECONDS)
                    .subscribe(carPositionObserver!!)
        }
    }

    /**
     * Loading is started here and stopped in both outcomes. On success the view switches to a new
     * order; OrderCancelNotAllowedException and OrderNotFoundException show the cancel error, and
     * any other error only stops the loading state.
     */
    fun cancelOrder() {
        view?.startCancelLoading()

        cancelOrderUseCase
                .cancelOrder(orderUid!!)
                .observeOn(schedulersProvider.mainThread())
                .subscribe(object : SingleObserver<CancelOrderResponse> {
                    override fun onSuccess(cancelOrderResponse: CancelOrderResponse) {
                        view?.stopCancelLoading()
                        view?.showNewOrder()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        view?.stopCancelLoading()

                        if (e is OrderCanceller.OrderCancelNotAllowedException) {
                            view?.showCancelOrderError()
                        } else if (e is OrderCanceller.OrderNotFoundException) {
                            view?.showCancelOrderError()
                        }

                    }

                })
    }

    fun hasPhones(): Boolean {
        return phonesAvailable
    }

    /**
     * With six configured phones, for example, the first four are offered for choice; with exactly
     * one phone it is dialed through the view directly.
     */
    fun onCallClicked() {
        val phones = taxiServiceBasedSettingsManager.getPhones(sessionInfoModel.city!!)
        if (phones.size > 1) {
            view?.showPhones(phones.take(4))
        } else {
            view?.callPhone(phones[0].phone)
        }
    }

    /**
     * Same behavior as onCallClicked.
     */
    fun onCallDispatcherClick() = onCallClicked()

    fun onCenterOnMeClick() = moveToUserLocation()

    /**
     * The observer is added to the composite, so detach cancels a pending lookup and attach must
     * have run first. A denied permission asks the view to request it, disabled location shows an
     * error, and other errors are ignored.
     */
    fun moveToUserLocation() {
        val subscriber = object : DisposableSingleObserver<LatLng>() {
            override fun onSuccess(value: LatLng) {
                view?.moveCameraTo(value)
            }

            override fun onError(error: Throwable) {
                if (error is LocationPermissionChecker.PermissionDeniedException) {
                    view?.requestLocationPermission()
                } else if (error is LocationPermissionChecker.LocationDisabledException) {
                    view?.showLocationError()
                }
            }

        }

        compositeDisposable!!.add(subscriber)

        getLastKnownUserLocationUseCase
                .getCurrentLocation()
                .observeOn(schedulersProvider.mainThread())
                .subscribe(subscriber)
    }
}
