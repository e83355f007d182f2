/*
 * Keeps an order screen in step with the stored order for the view's order uid, and checks whether
 * a bonus-paid order can go ahead. attach stores the view, reads its field list once, then
 * subscribes to order updates. Every update is pushed to the view, and a bonus-paid order also
 * starts a forced profile fetch whose result pushes that same order again. The two observers are
 * the shared state: each subscribe disposes the observer it replaces, and detachView disposes
 * both. getBonusError, refreshOrder and the field methods read the current view, so they need
 * attach to have run.
 */
package com.telnelia.whitelabelblank.view.order

import androidx.annotation.StringRes
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import ua.com.evos.taxi7979.R

class OrderPresenter constructor(
    private val ordersModel: OrderRepository,
    private val schedulersProvider: SchedulersProvider,
    private val apiStore: ApiStore
) : BasePresenter<OrderPresenter.OrderView>() {

    interface OrderView {
        fun showField(field: OrderDetailsField)
        fun hideField(field: OrderDetailsField)
        fun getFieldsToShow(): List<OrderDetailsField>
        fun getOrderUid(): String
        fun setOrderData(order: Order)
    }

    /**
     * Null until attach, so showFields and hideFields do nothing before then.
     */
    private var fieldsToShow: List<OrderDetailsField>? = null

    private var orderObserver: DisposableObserver<Order>? = null

    private var profileObserver: DisposableObserver<UserProfileResponse>? = null

    private fun subscribeOrder() {
        disposeOrder()
        // Errors and completion are ignored, so after an error the view gets no more updates until
        // attach runs again.
        orderObserver = object : DisposableObserver<Order>() {
            override fun onNext(order: Order) {
                view!!.setOrderData(order)
                if (order.paymentLabel.orderType == PayType.OrderType.BONUS) {
                    // Runs on every bonus emission, so each bonus update restarts the profile
                    // fetch and drops the one before it.
                    subscribeProfile(order)
                }
            }

            override fun onComplete() {
            }

            override fun onError(exception: Throwable) {
            }
        }

        ordersModel.observeOrder(view!!.getOrderUid())
            .observeOn(schedulersProvider.ui())
            .subscribe(orderObserver!!)
    }

    private fun subscribeProfile(order: Order) {
        disposeProfile()
        profileObserver = object : DisposableObserver<UserProfileResponse>() {
            override fun onNext(userProfile: UserProfileResponse) {
                // Pushes the order captured when this fetch began, not any later emission; the
                // profile itself is not passed to the view.
                view!!.setOrderData(order)
            }

            override fun onComplete() {
            }

            override fun onError(exception: Throwable) {
            }
        }

        // This result goes to the main thread directly rather than through schedulersProvider as
        // the order stream does.
        apiStore.userProfile().fetch(true, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(profileObserver!!)
    }

    private fun disposeProfile() {
        if (profileObserver != null) {
            profileObserver!!.dispose()
            profileObserver = null
        }
    }

    private fun disposeOrder() {
        if (orderObserver != null) {
            orderObserver!!.dispose()
            orderObserver = null
        }
    }

    override fun detachView() {
        super.detachView()
        disposeOrder()
        disposeProfile()
    }

    @StringRes
    fun getBonusError(): Int {
        // Returns 0 for no error, or else a string resource. Example: a bonus order with a cached
        // profile of 0.5 bonuses gives not_enough_bonuses, and 1.0 or more gives 0.
        val order = ordersModel.getOrder(view!!.getOrderUid())!!

        if (order.paymentLabel.orderType != PayType.OrderType.BONUS) {
            return 0
        }

        if (view!!.getOrderUid().length > 0) {
            // With no cached profile, or null bonuses, the balance counts as 0.0 and the error is
            // returned.
            val bonuses = if (apiStore.userProfile().state().hasValue())
                (apiStore.userProfile().state().value() as UserProfileResponse).bonuses ?: 0.0
            else
                0.0

            if (bonuses < 1.0) {
                return R.string.not_enough_bonuses
            } else {
                return 0
            }
        } else {
            return 0
        }
    }

    fun refreshOrder() {
        view?.let {
            val order = ordersModel.getOrder(it.getOrderUid())
            // A missing order returns from refreshOrder and leaves the view as it was.
            it.setOrderData(order ?: return)
        }
    }

    fun showFields() {
        fieldsToShow?.let { list ->
            list.forEach {
                if (it.isVisible()) view!!.showField(it)
            }
        }
    }

    fun hideFields() {
        fieldsToShow?.let { list ->
            list.forEach {
                if (it.isVisible()) view!!.hideField(it)
            }
        }
    }

    fun attach(view: OrderView) {
        // Must come before subscribeOrder, which reads the order uid from the stored view.
        attachView(view)
        fieldsToShow = view.getFieldsToShow()
        subscribeOrder()
    }

}
