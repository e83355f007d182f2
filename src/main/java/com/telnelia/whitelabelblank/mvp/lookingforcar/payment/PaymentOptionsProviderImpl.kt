package com.telnelia.whitelabelblank.mvp.lookingforcar.payment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Has nothing to open them with, so it passes each request to the screen that observes it.
 */
class PaymentOptionsProviderImpl : PaymentOptionsProvider {
    private val requests = PublishSubject.create<Unit>()

    override fun openPaymentOptions() = requests.onNext(Unit)

    fun observe(): Observable<Unit> = requests
}
