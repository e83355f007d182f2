/*
 * Shows a pending taxi order while a car is searched for and moves the user on when the order's
 * status changes. The order id is read from the "order id" argument in onCreateView; it is
 * lateinit, so bindDisposables fails if it runs first. bindDisposables has OrderTracker schedule
 * an update and adds subscriptions for order updates, a one-off order load and refresh requests to
 * one shared CompositeDisposable. Each order update reschedules polling, rebuilds the detail
 * fields and start time, and switches on the execution status to show waiting or searching, open
 * the order screen, or leave. Cancelling goes through a confirmation dialog and OrderCanceller,
 * and onPause stops the tracker.
 */
package com.telnelia.whitelabelblank.lookingforcar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.FragmentLookingForCarBinding
import com.telnelia.whitelabelblank.cancelorder.CancelSearchDialog
import com.telnelia.whitelabelblank.dialogs.CancelOrderErrorDialog
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.ordertracking.OrderTracker
import com.telnelia.whitelabelblank.order.service.OrderCanceller
import com.telnelia.whitelabelblank.order.service.OrderLoader
import com.telnelia.whitelabelblank.model.CancelOrderResponse
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.utils.DateFormats
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import com.telnelia.whitelabelblank.view.order.OrderDetailsField
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber
import ua.com.evos.taxi7979.R

class LookingForCarFragment : BaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentLookingForCarBinding? = null
    private var navigationListener: MainNavigationListener? = null
    /**
     * Null until the cancel button is pressed. It is kept so handleStatus can close the dialog
     * once the order moves on.
     */
    private var confirmDialog: CancelSearchDialog? = null

    @Inject
    lateinit var lookingForCarUseCase: OrderTracker

    @Inject
    lateinit var cancelOrderUseCase: OrderCanceller

    @Inject
    lateinit var loadOrderInfoUseCase: OrderLoader

    @Inject
    lateinit var refreshBonusesUseCase: RefreshBonusesUseCase

    private lateinit var orderId: String

    /**
     * The CompositeDisposable passed to bindDisposables, kept so that later scheduleOrderUpdate
     * calls made from subscriptions can register with it.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as MainApplication).mainActivityComponent.inject(this)
        if (context is MainNavigationListener) {
            navigationListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLookingForCarBinding.inflate(layoutInflater, container, false)
        // A missing argument throws here. This id is shared by every subscription and by the
        // cancel request.
        orderId = requireArguments().getString("order id")!!
        binding.orderDetails.setOrderUid(orderId)
        return binding.root
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val actionBarBackTitle = view.findViewById<ActionBarBackTitle>(R.id.fragment_looking_for_car_backButton)
        actionBarBackTitle.setOnBackButtonClickListener {
            navigationListener!!.showMyOrders()
        }
        binding.cancelButton.setOnClickListener { v ->
            confirmDialog = CancelSearchDialog()
            confirmDialog!!.setListener {
                cancelOrder()
            }
            confirmDialog!!.show(childFragmentManager, null)
        }
        // Initial fields, shown until the first order update; setOrderFields replaces them.
        val fieldsToShow = ArrayList<OrderDetailsField>()
        fieldsToShow.add(OrderDetailsField.ADDRESS)
        fieldsToShow.add(OrderDetailsField.CAR_TYPE)
        fieldsToShow.add(OrderDetailsField.PRICE_HISTORY)
        binding.orderDetails.setFieldsToShow(fieldsToShow)
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        super.bindDisposables(cd)
        compositeDisposable = cd
        // The first update is scheduled right away, before the subscriptions below are added.
        lookingForCarUseCase.scheduleOrderUpdate(orderId, compositeDisposable)
        cd.addAll(observeOrder(), loadOrderInfo(), observeRefreshRequests())
    }

    private fun observeRefreshRequests(): Disposable {
        // Each refresh request reschedules the update whatever its Boolean value is.
        return lookingForCarUseCase.observeRefreshRequests().subscribe(
            { needUpdate: Boolean ->
                lookingForCarUseCase.scheduleOrderUpdate(orderId, compositeDisposable)
            }, this::logRequestError)
    }

    private fun loadOrderInfo(): Disposable {
        return loadOrderInfoUseCase.loadOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { order: Order -> onOrderLoaded(order) },
                { throwable: Throwable -> logError(throwable) })
    }

    private fun observeOrder(): Disposable {
        // Every emitted order schedules the next update before the view is refreshed. Orders paid
        // with bonuses also trigger a bonus refresh.
        return lookingForCarUseCase.observeOrder(orderId).subscribe({ order ->
            lookingForCarUseCase.scheduleOrderUpdate(
                orderId,
                compositeDisposable
            )
            updateOrderInfo(order)
            handleStatus(order)
            if (order.paymentLabel.orderType == PayType.OrderType.BONUS) {
                refreshBonuses()
            }
        }, this::logRequestError)
    }

    private fun updateOrderInfo(order: Order) {
        // Start time is shown only outside SearchesForCar and only when completionTime is set, so
        // an earlier value stays visible if it is null. During the search it is hidden with
        // INVISIBLE, so its layout space is kept.
        if (order.executionStatus != Order.ExecutionStatus.SearchesForCar) {
            val completionTime = order.completionTime
            if (completionTime != null) {
                showStartTime(completionTime)
            }
        } else {
            hideStartTime()
        }
        setOrderFields(order)
    }

    private fun setOrderFields(order: Order) {
        val fieldsToShow = ArrayList<OrderDetailsField>()
        fieldsToShow.add(OrderDetailsField.ADDRESS)
        fieldsToShow.add(OrderDetailsField.CAR_TYPE)
        // Address and car type are always shown. Options appear if either kind of extra charge
        // exists and the comment if there is one, followed by exactly one of price history
        // (prepaid) or price.
        if (order.hasExtraCharges() || order.hasCustomExtraCharges()) {
            fieldsToShow.add(OrderDetailsField.ADDITIONAL_OPTIONS)
        }
        if (order.hasComment()) {
            fieldsToShow.add(OrderDetailsField.COMMENT)
        }
        if (order.isPrepaid) {
            fieldsToShow.add(OrderDetailsField.PRICE_HISTORY)
        } else {
            fieldsToShow.add(OrderDetailsField.PRICE)
        }
        binding.orderDetails.setFieldsToShow(fieldsToShow)
    }

    private fun handleStatus(order: Order) {
        // Statuses not listed here leave the screen unchanged.
        when (order.executionStatus) {
            Order.ExecutionStatus.WaitingCarSearch -> showWaitingForCar(order)
            Order.ExecutionStatus.SearchesForCar -> showSearching()
            // Once a car is found or the order is running or finished, any open cancel dialog is
            // closed and the order details screen replaces this one for this order uid.
            Order.ExecutionStatus.Running, Order.ExecutionStatus.Executed, Order.ExecutionStatus.CarFound -> {
                dismissCancelDialog()
                showOrderDetails(order.orderUid)
            }
            Order.ExecutionStatus.Canceled -> {
                dismissCancelDialog()
                navigateToMain()
            }
            else -> {
            }
        }
    }

    private fun showOrderDetails(orderUid: String?) {
        navigationListener!!.showScreenWithTitle(orderUid, MainNavigator.Screen.LookingForCar)
    }

    private fun showStartTime(completionTime: DateTime) {
        binding.startTime.visibility = View.VISIBLE
        binding.startTime.text = DateFormats.dateTimeFormatter.print(completionTime)
    }

    private fun hideStartTime() {
        binding.startTime.visibility = View.INVISIBLE
    }

    private fun showWaitingForCar(order: Order) {
        binding.waitingView.visibility = View.VISIBLE
        // While waiting, the search animation is hidden and paused; showSearching reverses this.
        binding.searchAnimation.visibility = View.INVISIBLE
        binding.searchAnimation.pauseAnimation()
        showTimeToStart(order)
    }

    private fun showTimeToStart(order: Order) {
        binding.statusText.text = String.format(
            getString(R.string.fragment_looking_for_car_timeToStart),
            minutesUntilStart(order)
        )
    }

    private fun minutesUntilStart(order: Order): Long {
        // The millisecond gap is truncated to whole minutes. Completion at 10:25:30 and search
        // start at 10:10:00 give 930000 ms, and 930000 / 60 / 1000 = 15. A null completionTime
        // throws here.
        return (order.completionTime!!.millis - order.carSearchStartTime.millis) / 60 / 1000
    }

    private fun showSearching() {
        binding.waitingView.visibility = View.GONE
        binding.searchAnimation.visibility = View.VISIBLE
        binding.searchAnimation.playAnimation()
        showLookingNowText()
    }

    private fun showLookingNowText() {
        binding.statusText.setText(R.string.fragment_looking_for_car_lookingNow)
    }

    private fun dismissCancelDialog() {
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
        }
    }

    private fun cancelOrder() {
        // The button shows progress until an error restores it. On success it is not restored,
        // because the screen is removed.
        startLoader()
        cancelOrderUseCase.cancelOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CancelOrderResponse> {
                // The Disposable is not kept, so this request is not part of compositeDisposable
                // and can finish after the view is gone; that is why both callbacks check view
                // first.
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(cancelOrderResponse: CancelOrderResponse) {
                    // Results that arrive while view is null are ignored, so no view or
                    // navigation call is made.
                    if (view == null) return
                    navigateToMain()
                }

                override fun onError(e: Throwable) {
                    if (view == null) return
                    stopLoader()
                    // Only these two exception types show the error dialog. Any other failure only
                    // restores the button.
                    if (e is OrderCanceller.OrderCancelNotAllowedException) {
                        showCancelError()
                    } else if (e is OrderCanceller.OrderNotFoundException) {
                        showCancelError()
                    }
                }
            })
    }

    private fun logRequestError(throwable: Throwable) {
        // Request errors are both recorded to Crashlytics and printed.
        FirebaseCrashlytics.getInstance().recordException(throwable)
        throwable.printStackTrace()
    }

    private fun startLoader() {
        binding.cancelButton.showProgress()
    }

    fun stopLoader() {
        binding.cancelButton.showButton()
    }

    fun navigateToMain() {
        // Leaving means removing this screen from the navigator.
        navigationListener!!.removeScreen(MainNavigator.Screen.LookingForCar)
    }

    fun showCancelError() {
        val dialog = CancelOrderErrorDialog()
        dialog.show(childFragmentManager, null)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun refreshBonuses() {
        refreshBonusesUseCase.refresh()
    }

    private fun onOrderLoaded(order: Order) {}

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView()")
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
    }

    override fun onPause() {
        super.onPause()
        // Tracker polling is stopped every time the fragment pauses.
        lookingForCarUseCase.stop()
    }
}
