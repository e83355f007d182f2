/*
 * Keeps the new-order screen in step with a shared draft order model: it reads the model's order
 * type, route, car option, date-time, options, extras and pay type subjects, turns each change
 * into view calls, and re-requests the route price. attach() must run first. It applies the city's
 * settings mode, rebuilds every subscription in a fresh CompositeDisposable, starts a location
 * lookup and may show a one-time hint. detachView() disposes all of that. Price requests go
 * through recalculatePrice, which does nothing while the observing flag is lowered. resetRoute and
 * the cost error handler lower it while they edit the model. Order creation is gated by a route
 * check and, through onAddClick, by the account debt, and each failure type maps to its own view
 * message.
 */
package com.telnelia.whitelabelblank.mvp.neworder.route

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.OrderDraft
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.model.order.OrderCost
import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.address.AddressCache
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftDateTime
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.network.ApiErrorResponse
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.CorporateAccount
import com.telnelia.whitelabelblank.network.responses.ProfileResponse
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.settings.SettingsManager.SettingsMode
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker.LocationDisabledException
import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker.PermissionDeniedException
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest
import com.telnelia.whitelabelblank.order.service.OrderCostProvider
import com.telnelia.whitelabelblank.order.service.OrderCreator
import com.telnelia.whitelabelblank.order.service.OrderCreator.BonusLimitException
import com.telnelia.whitelabelblank.order.service.OrderCreator.CarUnavailableException
import com.telnelia.whitelabelblank.order.service.OrderCreator.InvalidOrderException
import com.telnelia.whitelabelblank.order.service.OrderCreator.OrderApiException
import com.telnelia.whitelabelblank.order.service.OrderCreator.OrderForbiddenException
import com.telnelia.whitelabelblank.order.service.OrderCreator.OrderRejectedException
import com.telnelia.whitelabelblank.order.service.OrderCreator.PaymentDeclinedException
import com.telnelia.whitelabelblank.order.service.OrderCreator.ServiceAreaException
import com.telnelia.whitelabelblank.order.service.OrderParamsProvider
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.BehaviorSubject
import retrofit2.HttpException
import java.util.EnumSet
import java.util.TreeSet

/**
 * apiService is nullable: observeAccount skips all of its work when it is null, and onAddClick
 * treats a null store as no debt. observeUserProfile, though, dereferences it with !!.
 */
class OrderPresenter(
    private val sessionInfoModel: UserSession,
    private val createOrderUseCase: OrderCreator,
    private val calculateOrderPriceUseCase: OrderCostProvider,
    private val getUserLocationAddressUseCase: NearestOrderRequest,
    private val createDraftOrderFromModelUseCase: OrderParamsProvider,
    private val draftOrderModel: DraftOrderModel,
    private val settingsManager: SettingsManager,
    private val refreshBonusesUseCase: RefreshBonusesUseCase,
    private val apiService: ApiStore?
) : BasePresenter<OrderPresenter.OrderView?>() {
    /**
     * The type sets how long a route must be. A TAXIMETER order needs one point and an ADDRESS
     * order needs at least two, as hasOrderRoute and recalculatePrice both check.
     */
    enum class OrderType {
        ADDRESS,
        TAXIMETER
    }

    /**
     * Null until bindStreams creates it, and replaced on every attach. Every helper that adds to
     * it with !! therefore needs bindStreams to have run first.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Holds the one pending cost request. subscribeRouteCost disposes the previous observer before
     * starting a new one, so a late result from an older request is never applied.
     */
    private var routeCostObserver: DisposableSingleObserver<OrderCost>? = null
    /**
     * Held apart from compositeDisposable, so it is disposed through cancelLocationRequests rather
     * than disposeSubscriptions.
     */
    private var routePointObserver: DisposableSingleObserver<RoutePoint>? = null
    /**
     * Filled from the city's settings by restoreSettingsMode and read again by toggleOrderType
     * when the route is reset.
     */
    private var mode: SettingsMode? = null
    /**
     * recalculatePrice returns at once while this is false. It is lowered only between paired
     * pauseObserving and resumeObserving calls.
     */
    private var observing = true
    /**
     * All four subjects belong to draftOrderModel, so their values outlive this presenter's
     * subscriptions. currentOrderType and currentRoute read their latest values directly.
     */
    private val orderTypeSubject: BehaviorSubject<OrderType>
    private val routeSubject: BehaviorSubject<List<RoutePoint>>
    private val carOptionSubject: BehaviorSubject<CarOption>
    private val dateTimeSubject: BehaviorSubject<DraftDateTime>

    init {
        orderTypeSubject = draftOrderModel.orderTypeObservable
        routeSubject = draftOrderModel.routeObservable
        carOptionSubject = draftOrderModel.carOptionObservable
        dateTimeSubject = draftOrderModel.dateTimeObservable
    }

    interface OrderView {
        fun showOrderCreated(orderUid: String?)
        fun showOrderForbidden()
        fun showInvalidOrder()
        fun showCarUnavailable()
        fun showPaymentDeclined()
        fun showOrderRejected()
        fun showOrderError(code: Int)
        fun showApiError(code: Int)
        fun showProfile(profileName: String)
        fun showBonusCount(size: Int)
        fun hideOrderProgress()
        fun hideBonusCount()
        fun showNearbyCars()
        fun clearRoute()
        fun showOrderProgress()
        fun showCalculatingPrice()
        fun showTaximeterMode()
        fun showAddressMode()
        fun showOrderType(orderType: OrderType?)
        fun showLocationDisabled()
        fun showPermissionDenied()
        fun showRouteRequired()
        fun showServiceAreaError()
        fun showPayType(payType: PayType?)
        fun showHint()
        fun onHideCheck()
        fun onHideButton()
        fun refreshPaymentRow()
        fun showOrderTypes()
        fun showOneTimeDialog()
        fun showDebtDialog()
        fun showRepaymentDialog()
        fun requestLocationPermission()
        fun showLoading()
        fun showErrorDialog()
        fun showConfirmDialog()
        fun clearPaymentRow()
        fun resetAdditionalChevron()
        fun showInfoDialog()
        fun showSplitDialog()
        fun showSelectDialog()
        fun showCodeDialog(errorCode: Int)
        fun showCorporateFundsError()
        fun showRepaymentError(errorCode: Int)
        fun hideOrderTypes()
        fun setPaymentTypeData(payTypeData: PayType)
        fun setAddOptionsNumber(number: Int)
        fun hideButton()
        fun hideCheckButton()
        fun setOrderType(type: OrderType)
        fun onPresenterShow()
        fun showOrderId(orderId: String)
        fun showDebtPayOff(debtSum: String)
    }

    /**
     * Builds a fresh observer, registers it in compositeDisposable so detach cancels it, then
     * requests an estimate built from the model's state at that moment.
     */
    private fun subscribeRouteCost() {
        if (routeCostObserver != null) {
            routeCostObserver!!.dispose()
            routeCostObserver = null
        }
        routeCostObserver =
            object : DisposableSingleObserver<OrderCost>() {
                override fun onSuccess(routeCost: OrderCost) {
                    // The surcharge is cleared first, so in taximeter mode none is left, and in
                    // address mode only the one chosen below is kept.
                    draftOrderModel.resetSurcharge()

                    if (draftOrderModel.orderTypeObservable.value === OrderType.ADDRESS) {
                        // Falls back to the recommended surcharge when no surcharge is set
                        if (routeCost.recommendedSurcharge > 0 && routeCost.surcharge == 0.0) {
                            draftOrderModel.setPrice(
                                routeCost.price + routeCost.recommendedSurcharge)
                            draftOrderModel.setSurcharge(routeCost.recommendedSurcharge)
                            draftOrderModel.setSurchargeRecommended(true)
                        } else {
                            draftOrderModel.setPrice(
                                routeCost.price + routeCost.surcharge)
                            draftOrderModel.setSurcharge(routeCost.surcharge)
                            draftOrderModel.setSurchargeRecommended(false)
                        }
                    } else {
                        // Taximeter orders store the bare price with no surcharge added.
                        draftOrderModel.setPrice(
                            routeCost.price)
                        draftOrderModel.setSurchargeRecommended(false)
                    }
                }

                // Any failure zeroes the price and surcharge. Only an HTTP 400 also shows a
                // message.
                override fun onError(error: Throwable) {
                    pauseObserving()

                    if (error is HttpException && error.code() == 400) {
                        var orderPriceError = 0

                        // If the error body is missing or does not parse, orderPriceError stays 0,
                        // so showApiError(0) is shown.
                        try {
                            val errorResponse: ApiErrorResponse =
                                GsonBuilder().create().fromJson(
                                    error.response()!!.errorBody()!!.string(),
                                    ApiErrorResponse::class.java
                                )
                            orderPriceError = errorResponse.errorCode
                        } catch (jsonException: Exception) {
                            jsonException.printStackTrace()
                        }

                        view!!.showApiError(orderPriceError)
                    }

                    draftOrderModel.setPrice(0.0)
                    draftOrderModel.resetSurcharge()
                    draftOrderModel.setSurchargeRecommended(false)
                    resumeObserving()
                }
            }
        compositeDisposable!!.add(routeCostObserver!!)

        // costSingle is observed on the main thread, so the success and error handlers can touch
        // the view directly.
        val costSingle = calculateOrderPriceUseCase.getOrderCost(createDraftOrderFromModelUseCase.createEstimateParams().toRequest())
            .observeOn(AndroidSchedulers.mainThread())
        costSingle.subscribe(routeCostObserver!!)
    }

    /**
     * Decision table. With 0 points the price is zeroed for either type. With 1 point it is zeroed
     * for ADDRESS but requested for TAXIMETER. With 2 or more points it is requested. These are
     * exactly the cases where hasOrderRoute is false or true.
     */
    private fun recalculatePrice() {
        if (observing) {
            if (currentRoute().size <= 1
                && (currentOrderType() !== OrderType.TAXIMETER || currentRoute().isEmpty())) {
                draftOrderModel.setPrice(0.0)
            } else {
                view!!.showCalculatingPrice()
                subscribeRouteCost()
            }
        }
    }

    private fun refreshBonuses() {
        refreshBonusesUseCase.refresh()
    }

    /**
     * Sets the type opposite to the mode's name, so mode ADDRESS gives TAXIMETER and the reverse,
     * matching restoreSettingsMode. Any other mode leaves the type as it is. setOrderType is
     * called directly here, so no surcharge reset happens.
     */
    private fun toggleOrderType() {
        if (mode === SettingsMode.ADDRESS) {
            draftOrderModel.setOrderType(OrderType.TAXIMETER)
        } else if (mode === SettingsMode.TAXIMETER) {
            draftOrderModel.setOrderType(OrderType.ADDRESS)
        }
    }

    /**
     * Switching to taximeter also drops any surcharge, since taximeter prices carry none.
     */
    private fun applyOrderType(type: OrderType) {
        draftOrderModel.setOrderType(type)

        if (type === OrderType.TAXIMETER) {
            draftOrderModel.resetSurcharge()
        }
    }

    /**
     * Publishes the empty cache item, clears the route and reapplies the mode-forced type while
     * observing is lowered. recalculatePrice therefore ignores any call made in that window.
     */
    private fun resetRoute() {
        AddressCache.addressItemSubject.onNext(AddressCache.empty)

        pauseObserving()

        draftOrderModel.clearRoute()
        toggleOrderType()

        resumeObserving()
    }

    /**
     * A null type shows nothing.
     */
    private fun showCurrentOrderType() {
        val type = currentOrderType()

        if (type != null) {
            view!!.showOrderType(type)
        }
    }

    /**
     * Called from the bonus-limit error path. Each call adds one more profile subscription to
     * compositeDisposable, and the view is checked because results can arrive after detach.
     */
    private fun observeUserProfile() {
        compositeDisposable!!.add(
            apiService!!.profileRequest()
                .observe(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { profileResponse: ProfileResponse ->
                    if (view != null) {
                        view!!.showProfile(profileResponse.profileName)
                    }
                })
    }

    /**
     * combineLatest emits only after both sets have emitted once. The count is the sum of their
     * sizes, e.g. 2 options and 1 extra show 3, and 0 hides the badge. Every emission also
     * re-requests the price.
     */
    private fun observeBonusCount() {
        compositeDisposable!!.add(
            Observable.combineLatest(
                draftOrderModel.optionsObservable,
                draftOrderModel.extrasObservable,
                BiFunction<EnumSet<*>, TreeSet<*>, Int> { selectedBonuses, disabledBonuses ->
                    selectedBonuses.size + disabledBonuses.size
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bonusesCount: Int ->
                    if (bonusesCount > 0) {
                        view!!.showBonusCount(bonusesCount)
                    } else {
                        view!!.hideBonusCount()
                    }

                    recalculatePrice()
                }
        )
    }

    /**
     * Errors and completion are ignored. Each car option emitted triggers a price recalculation.
     */
    private fun observeCarOption() {
        val observer: DisposableObserver<CarOption> =
            object : DisposableObserver<CarOption>() {
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onNext(option: CarOption) {
                    recalculatePrice()
                }
            }
        compositeDisposable!!.add(observer)
        carOptionSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * sessionInfoModel.city must be non-null. Nearby cars are shown at once when the city setting
     * enables them. Otherwise they are shown when a cached account has isNearbyCarsEnabled. The
     * live subscription below checks isNearbyCarsAvailable, a different flag. Nothing here hides
     * them again.
     */
    private fun observeAccount() {
        if (apiService == null) return
        val city = sessionInfoModel.city!!
        if (settingsManager.isNearbyCarsEnabled(city)) {
            view!!.showNearbyCars()
        } else {
            if (apiService.accountRequest().subject().hasValue()) {
                val account: AccountResponse = apiService.accountRequest().subject().value!!
                if (account.isNearbyCarsEnabled) {
                    view!!.showNearbyCars()
                }
            }
        }
        compositeDisposable!!.add(
            apiService.accountRequest().observe(
                false,
                false
            ).observeOn(AndroidSchedulers.mainThread()).subscribe { account: AccountResponse ->
                if (account.isNearbyCarsAvailable) {
                    view!!.showNearbyCars()
                }
            }
        )
    }

    /**
     * disposeSubscriptions and the new CompositeDisposable must come first, because every observe
     * helper adds to it. Subscribing to a BehaviorSubject that holds a value delivers that value
     * right away, so binding can fire recalculatePrice several times. Each new cost request
     * disposes the previous one, so only the last result is applied.
     */
    private fun bindStreams() {
        disposeSubscriptions()
        compositeDisposable = CompositeDisposable()
        observeOrderType()
        observeRoutePoints()
        observeCarOption()
        observeBonusCount()
        observeDateTime()
        observePayType()
        refreshBonuses()
        observeAccount()
    }

    /**
     * Switches the view between address and taximeter layouts, then re-prices, since route length
     * rules differ by type.
     */
    private fun observeOrderType() {
        val observer: DisposableObserver<OrderType> =
            object : DisposableObserver<OrderType>() {
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onNext(type: OrderType) {
                    view!!.showOrderType(type)

                    if (type === OrderType.ADDRESS) {
                        view!!.showAddressMode()
                    } else {
                        view!!.showTaximeterMode()
                    }

                    recalculatePrice()
                }
            }
        compositeDisposable!!.add(observer)
        orderTypeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * Every pay type emitted goes to the view unchanged.
     */
    private fun observePayType() {
        compositeDisposable!!.add(
            draftOrderModel.payTypeObservable.observeOn(AndroidSchedulers.mainThread()
        ).subscribe { payType -> view!!.showPayType(payType) })
    }

    /**
     * The list itself is not read. Any change of route points only re-prices, and recalculatePrice
     * reads the route from the subject.
     */
    private fun observeRoutePoints() {
        val observer: DisposableObserver<List<RoutePoint>> =
            object : DisposableObserver<List<RoutePoint>>() {
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onNext(list: List<RoutePoint>) {
                    recalculatePrice()
                }
            }
        compositeDisposable!!.add(observer)
        routeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * A date-time change only re-prices.
     */
    private fun observeDateTime() {
        val observer: DisposableObserver<DraftDateTime> =
            object : DisposableObserver<DraftDateTime>() {
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
                override fun onNext(draftDateTime: DraftDateTime) {
                    recalculatePrice()
                }
            }
        compositeDisposable!!.add(observer)
        dateTimeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * The found address is ignored in onSuccess. Only permission-denied and location-disabled
     * errors reach the view, and all other errors are dropped.
     */
    private fun loadUserLocation() {
        disposeRoutePointObserver()
        routePointObserver = object : DisposableSingleObserver<RoutePoint>() {
                override fun onError(error: Throwable) {
                    handleRoutePointError(error)
                }

                override fun onSuccess(routePoint: RoutePoint) {}
            }

        val addressSingle = getUserLocationAddressUseCase.observe()
            .observeOn(AndroidSchedulers.mainThread())
        addressSingle.subscribe(routePointObserver!!)
    }

    /**
     * A disposed CompositeDisposable cannot take new disposables, so the field is nulled and
     * bindStreams creates a new one.
     */
    private fun disposeSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
            compositeDisposable = null
        }
    }

    private fun disposeRoutePointObserver() {
        if (routePointObserver != null) {
            routePointObserver!!.dispose()
            routePointObserver = null
        }
    }

    /**
     * Disposing the observer only stops delivery, so the use case's cancel() is also called.
     */
    private fun cancelLocationRequests() {
        disposeRoutePointObserver()
        getUserLocationAddressUseCase.cancel()
    }

    private fun clearEntrance() {
        draftOrderModel.clearEntrance()
    }

    private fun pauseObserving() {
        observing = false
    }

    private fun resumeObserving() {
        observing = true
    }

    private fun currentOrderType(): OrderType? {
        return orderTypeSubject.value
    }

    /**
     * Assumes routeSubject already holds a list, since !! throws otherwise.
     */
    private fun currentRoute(): List<RoutePoint> {
        return routeSubject.value!!
    }

    /**
     * Runs before bindStreams in attach, so the forced type is already in the subject when
     * observeOrderType subscribes and receives it as the replayed value. Mode ADDRESS forces
     * TAXIMETER and mode TAXIMETER forces ADDRESS, each after clearing the view's route.
     */
    private fun restoreSettingsMode() {
        val city = sessionInfoModel.city!!
        mode = settingsManager.getSettingsMode(city)

        if (mode === SettingsMode.ADDRESS) {
            view!!.clearRoute()
            changeOrderType(OrderType.TAXIMETER)
        } else if (mode === SettingsMode.TAXIMETER) {
            view!!.clearRoute()
            changeOrderType(OrderType.ADDRESS)
        }
        // A city that disables one order type leaves no choice to show.
        if (mode != null && mode !== SettingsMode.DEFAULT) view!!.hideOrderTypes()
    }

    /**
     * Shows the hint only when the name is null or blank after trimming, e.g. "  ". Because
     * hintShown lives in the companion object, it appears at most once for all presenter instances
     * in the process.
     */
    private fun showHintIfNeeded() {
        val userName: CharSequence? = sessionInfoModel.name

        if (!hintShown) {
            // The hint is shown once when the user has no name yet
            if (userName == null || userName.trim { it <= ' ' }.toString().isEmpty()) {
                hintShown = true
                view!!.showHint()
            }
        }
    }

    /**
     * Location errors of any other type show nothing.
     */
    private fun handleRoutePointError(error: Throwable) {
        if (error is PermissionDeniedException) {
            view!!.showPermissionDenied()
        } else if (error is LocationDisabledException) {
            view!!.showLocationDisabled()
        }
    }

    /**
     * Example: a single point counts as a route for TAXIMETER but not for ADDRESS, and an empty
     * list never counts.
     */
    private fun hasOrderRoute(): Boolean {
        val route = currentRoute()
        return route.size > 1 ||
                route.isNotEmpty() && currentOrderType() === OrderType.TAXIMETER
    }

    /**
     * Stores the entrance as text, so 3 becomes "3". Null clears any earlier value.
     */
    fun onEntranceChanged(entrance: Int?) {
        if (entrance != null) {
            draftOrderModel.setEntrance(entrance.toString())
        } else {
            clearEntrance()
        }
    }

    fun onCommentChanged(comment: String?) {
        if (comment != null) {
            draftOrderModel.setComment(comment)
        } else {
            draftOrderModel.clearComment()
        }
    }

    /**
     * Only the first point (index 0) carries its entrance and comment into the draft. Null values
     * there clear the earlier ones.
     */
    fun onAddressItemSelected(
        index: Int,
        selectedAddress: AddressItem
    ) {
        draftOrderModel.setAddress(
            index,
            selectedAddress.address
        )

        if (index == 0) {
            onEntranceChanged(selectedAddress.entrance)
            onCommentChanged(selectedAddress.comment)
        }
    }

    /**
     * After the reset, the current type is shown again, since the route clear may have left it
     * unchanged.
     */
    fun onRouteCleared() {
        resetRoute()
        showCurrentOrderType()
    }

    /**
     * Setting the same type again does nothing, so an existing surcharge is not reset by
     * applyOrderType.
     */
    fun changeOrderType(type: OrderType) {
        if (currentOrderType() !== type) {
            applyOrderType(type)
        }
    }

    /**
     * The order parameters are read from the model when this is called. The subscription is not
     * kept in compositeDisposable, so detach does not cancel it, and both handlers check the view
     * first.
     */
    fun onCreateOrder() {
        if (!hasOrderRoute()) {
            view!!.showRouteRequired()
            return
        }

        view!!.showOrderProgress()

        val orderRequest: OrderDraft =
            createDraftOrderFromModelUseCase.createOrderParams().toRequest()

        val userOrderSingle: Single<Order> =
            createOrderUseCase.makeOrder(orderRequest)

        userOrderSingle
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Order> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(newOrderAnswer: Order) {
                    if (hasView()) {
                        view!!.hideOrderProgress()
                        view!!.showOrderCreated(newOrderAnswer.orderUid)
                    }
                }

                // An error of any type not listed below only hides the progress indicator.
                override fun onError(e: Throwable) {
                    if (view == null) {
                        return
                    }

                    view!!.hideOrderProgress()

                    if (e is OrderForbiddenException) {
                        view!!.showOrderForbidden()
                    } else if (e is OrderApiException) {
                        view!!.showOrderError(e.code)
                    } else if (e is InvalidOrderException) {
                        view!!.showInvalidOrder()
                    } else if (e is OrderRejectedException) {
                        view!!.showOrderRejected()
                    } else if (e is CarUnavailableException) {
                        view!!.showCarUnavailable()
                    } else if (e is PaymentDeclinedException) {
                        // With a corporate pay type, a declined payment is shown as lacking
                        // corporate funds.
                        if (draftOrderModel.payTypeObservable.value?.type === PayType.OrderType.CORPORATE) view!!.showCorporateFundsError() else
                        view!!.showPaymentDeclined()
                    } else if (e is BonusLimitException) {
                        // A bonus-limit error tells that the price exceeds the bonuses and reloads
                        // the profile, after the progress indicator is already hidden.
                        view!!.showSplitDialog()
                        // Needs compositeDisposable to exist, so this only works while the
                        // presenter is bound.
                        observeUserProfile()
                    } else if (e is ServiceAreaException) {
                        view!!.showServiceAreaError()
                    }
                }
            })
    }

    /**
     * The order matters: the settings mode is applied before the streams bind, and bindStreams
     * disposes the previous set, so repeated attaches do not stack subscriptions. super.attachView
     * is called directly, so the override below and its onPresenterShow call are skipped.
     */
    fun attach(view: OrderView) {
        super.attachView(view)
        restoreSettingsMode()
        bindStreams()
        loadUserLocation()
        showHintIfNeeded()
    }

    /**
     * The location request lives outside compositeDisposable, so it is cancelled separately.
     */
    override fun detachView() {
        super.detachView()
        disposeSubscriptions()
        cancelLocationRequests()
    }

    fun setDefaultPayType() {
        draftOrderModel.setPayType(PayType.createDefault())
    }

    /**
     * Address orders always return true. Taximeter orders return true only when the pay type is
     * not cash, and then a pay type must already be set.
     */
    fun isPrepaidAvailable(): Boolean {
        if (currentOrderType() === OrderType.TAXIMETER) {
            val payType = draftOrderModel.payTypeObservable.value

            return payType!!.type !== PayType.OrderType.CASH
        }

        return true
    }

    /**
     * Mirrors isPrepaidAvailable for taximeter orders. Address orders always return false.
     */
    fun isCashPayment(): Boolean {
        if (currentOrderType() === OrderType.TAXIMETER) {
            val payType = draftOrderModel.payTypeObservable.value

            return payType!!.type === PayType.OrderType.CASH
        }

        return false
    }

    fun currentApiService(): ApiStore? {
        return apiService
    }

    fun userCorporateAccount(): CorporateAccount? {
        return sessionInfoModel.corporateAccount
    }

    val apiStore get() = apiService

    fun selectOrderType(type: OrderType) = changeOrderType(type)

    fun setAddressAt(index: Int, item: AddressItem) = onAddressItemSelected(index, item)

    /**
     * Returns the corporate account object, or null, rather than a Boolean.
     */
    fun isCorporateAccount() = userCorporateAccount()

    fun isPaymentAvailable() = isPrepaidAvailable()

    /**
     * The extra charge types subject must already hold a value, since !! throws otherwise.
     */
    fun isCheckRequired() = draftOrderModel.extraChargeTypesSubject().value!!.contains(ExtraChargeType.CHECK)

    fun onCancelClick() = onRouteCleared()

    /**
     * A debt stops the order: a repayment under way is waited for, with card payment the debt is
     * offered for repayment, otherwise it is only told.
     */
    fun onAddClick() {
        // debt is the negated balance, so a balance of -150.5 gives a debt of 150.5, formatted as
        // "150.50" with the default locale. A missing store or balance gives 0, and any positive
        // balance gives a negative debt, so both go straight to onCreateOrder. When debt is
        // positive, apiService cannot be null, which the !! below relies on.
        val debt = -(apiService?.debt?.subject()?.value?.balance ?: 0.0)
        when {
            debt <= 0 -> onCreateOrder()
            apiService!!.repaymentStatus.subject().value?.isProcessing == true -> view!!.showRepaymentDialog()
            apiService.account.subject().value?.cardPayment == true -> view!!.showDebtPayOff("%.2f".format(debt))
            else -> view!!.showDebtDialog()
        }
    }

    /**
     * Only this path calls onPresenterShow. attach() goes to the base class directly.
     */
    override fun attachView(view: OrderView?) {
        super.attachView(view)
        view?.onPresenterShow()
    }

    /**
     * Requires a view that is already attached. It reruns the full attach, which rebinds every
     * stream.
     */
    fun onShow() = attach(view!!)

    companion object {
        // Kept in the companion object, so the flag is shared by all instances and never reset
        // here.
        private var hintShown = false
    }
}
