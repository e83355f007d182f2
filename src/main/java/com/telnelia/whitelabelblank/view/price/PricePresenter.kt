/*
 * Drives a price stepper. The plus and minus actions write a new total and an extra-cost step into
 * the price model. The view is then redrawn from the model's observables rather than being set
 * directly. bindView attaches the view and subscribes to price, extra cost, pay type and the
 * recommended-extra flag, and detachView disposes those subscriptions. Every price, extra-cost or
 * flag emission runs updateView, which reads the current value of all three, so each must already
 * hold a value once the view is bound.
 */
package com.telnelia.whitelabelblank.view.price

import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.domain.bonus.OrderPriceCalculator
import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProvider
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.order.PayType
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

internal class PricePresenter(
    private val schedulersProvider: SchedulersProvider,
    private val priceModel: PriceSelector.PriceModel,
    private val draftOrderModel: DraftOrderModel,
    private val paymentOptionsProvider: PaymentOptionsProvider,
    private val getMaxPriceUseCase: OrderPriceCalculator,
    private val ordersModel: OrderRepository
) :
    BasePresenter<PricePresenter.View>() {
    /**
     * These are both subscribed to and read through .value, so each needs a current value whenever
     * a button is pressed or the view redraws.
     */
    private val priceObservable = priceModel.getPriceObservable()
    private val addPriceObservable = priceModel.getAdditionalCostObservable()
    private val calcWithRecAddCostObservable = draftOrderModel.calcWithRecAddCostObservable
    private var priceDisposable: DisposableObserver<Double>? = null
    private var addPriceDisposable: DisposableObserver<Double>? = null
    private var draftOrderDisposable: Disposable? = null
    private var calcDisposable: DisposableObserver<Boolean>? = null
    /**
     * Stays empty until setOrderId is called; while it is empty, isBonusOrder is false and the
     * plus button uses plain rounding.
     */
    private var orderId = ""

    /**
     * Steps down by at most 5, limited by the current extra cost. With an extra cost of 12 the
     * price drops by 5; with 3, a price of 53 becomes 50. The same negative step is passed to
     * setAddPrice.
     */
    fun decreasePrice() {
        val addCost = addPriceObservable.value!!
        if (addCost > 5.0) {
            priceModel.setPrice(priceObservable.value!! - 5.0)
            priceModel.setAddPrice(-5.0)
        } else {
            priceModel.setPrice(priceObservable.value!! - addCost)
            priceModel.setAddPrice(-addCost)
        }
        // Any manual change clears the recommended-extra flag, whose emission also triggers a
        // redraw.
        draftOrderModel.setCalcWithRecAddCost(false)
    }

    fun increasePrice() {
        // When the view forbids cost changes, plus opens payment options instead of touching the
        // price.
        if (!view!!.changeCostAllowed) {
            paymentOptionsProvider.openPaymentOptions()
            return
        }
        val price = priceObservable.value!!
        if (isBonusOrder()) {
            increasePriceWithinLimit(price)
        } else {
            // Round the price up to the next multiple of 5
            val over = price % 5.0
            if (over == 0.0) {
                priceModel.setAddPrice(5.0)
                priceModel.setPrice(priceObservable.value!! + 5.0)
            } else {
                // For example, a price of 47 gives over 2 and add 3, reaching 50. A price of 47.5
                // gives add 2.5.
                val add = 5.0 - over
                priceModel.setAddPrice(add)
                priceModel.setPrice(priceObservable.value!! + add)
            }
        }
        draftOrderModel.setCalcWithRecAddCost(false)
    }

    fun bindView(view: View) {
        // The view is attached before subscribing because subscribers may emit at once and
        // updateView dereferences view.
        super.attachView(view)
        subscribeAll()
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    private fun isBonusOrder(): Boolean {
        if (orderId.isNotEmpty()) {
            // When orderId is set, the order must be present in the repository, or this throws.
            val order = ordersModel.getOrder(orderId)!!
            if (order.paymentLabel.type === PayType.OrderType.BONUS) {
                return true
            }
        }
        return false
    }

    // A bonus order can't be raised above its maximum price; the step is cut down to whole units
    private fun increasePriceWithinLimit(currentPrice: Double) {
        val limit = getMaxPriceUseCase.priceWithBonus(orderId)
        val addPrice = if (currentPrice + 5.0 > limit) {
            (limit - currentPrice)
        } else {
            5.0
        }
        // With limit 100 and price 97.5 the step is 2.5, truncated to 2. At price 99.5 the step is
        // 0.5 and nothing changes.
        if (addPrice >= 1) {
            val priceToAdd = addPrice.toInt().toDouble()
            priceModel.setAddPrice(priceToAdd)
            priceModel.setPrice(priceObservable.value!! + priceToAdd)
        }
    }

    private fun updateView() {
        view!!.setPrice(priceObservable.value!!)
        view!!.setAddPrice(addPriceObservable.value!!)
        // Minus is enabled only when there is a nonzero extra cost to take back and cost changes
        // are allowed.
        if (addPriceObservable.value != 0.0) {
            if (view!!.changeCostAllowed) {
                view!!.setMinusEnabled(true)
            } else {
                view!!.setMinusEnabled(false)
            }
        } else {
            view!!.setMinusEnabled(false)
        }
        view!!.setCalcWithRecAddCost(calcWithRecAddCostObservable.value!!)
    }

    private fun subscribeAll() {
        // Disposing first keeps repeated bindView calls from stacking duplicate observers.
        disposeSubscriptions()
        subscribePrice()
        subscribeAddPrice()
        subscribeDraftOrder()
        subscribeCalcWithRecAddCost()
    }

    private fun subscribeAddPrice() {
        addPriceDisposable = object : DisposableObserver<Double>() {
            override fun onNext(addPrice: Double) {
                updateView()
            }

            // Errors and completion are ignored; after either, this observer stops and redraws
            // only resume on the next bindView.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        // Updates are observed on the UI scheduler because updateView touches the view.
        addPriceObservable.subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(addPriceDisposable!!)
    }

    private fun subscribeCalcWithRecAddCost() {
        calcDisposable = object : DisposableObserver<Boolean>() {
            override fun onNext(cost: Boolean) {
                updateView()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        calcWithRecAddCostObservable.subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(calcDisposable!!)
    }

    private fun subscribeDraftOrder() {
        draftOrderDisposable =
            draftOrderModel.observePayType()
                .observeOn(schedulersProvider.ui())
                .subscribe { payType -> view!!.setPayType(payType) }
    }

    private fun subscribePrice() {
        priceDisposable = object : DisposableObserver<Double>() {
            override fun onNext(price: Double) {
                updateView()
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        priceObservable.subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(priceDisposable!!)
    }

    private fun disposeSubscriptions() {
        priceDisposable?.dispose()
        priceDisposable = null
        addPriceDisposable?.dispose()
        addPriceDisposable = null
        draftOrderDisposable?.dispose()
        draftOrderDisposable = null
        calcDisposable?.dispose()
        calcDisposable = null
    }

    override fun detachView() {
        super.detachView()
        // Disposes the subscriptions after the base detach so later emissions stop calling into
        // the view.
        disposeSubscriptions()
    }

    interface View {
        /**
         * Read on every plus press and every redraw, so it may change between calls.
         */
        val changeCostAllowed: Boolean
        fun setPrice(price: Double)
        fun setMinusEnabled(enabled: Boolean)
        fun setAddPrice(addPrice: Double)
        fun setPayType(payType: PayType?)
        fun setCalcWithRecAddCost(calc: Boolean)
    }

}
