package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProvider
import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProviderImpl
import com.telnelia.whitelabelblank.view.price.PriceSelector
import io.reactivex.subjects.BehaviorSubject

/**
 * Price pieces for the looking-for-car screen, which has no draft to keep them in.
 */
class PriceSelectorModule {
    /**
     * A standalone price model: price and added cost start at zero and live in the returned object;
     * each step adds to the added cost, as the draft's model does.
     */
    fun getPriceSelector(): PriceSelector.PriceModel = object : PriceSelector.PriceModel {
        private val price = BehaviorSubject.createDefault(0.0)
        private val addPrice = BehaviorSubject.createDefault(0.0)
        override fun getPriceObservable() = price
        override fun getAdditionalCostObservable() = addPrice
        override fun setPrice(price: Double) = this.price.onNext(price)
        override fun setAddPrice(addPrice: Double) = this.addPrice.onNext(this.addPrice.value!! + addPrice)
    }

    fun getPaymentOptionsProvider(): PaymentOptionsProvider = PaymentOptionsProviderImpl()
}
