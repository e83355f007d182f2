/*
 * Implements both the sink and the stream over one shared subject. Each throwable passed to
 * pushError is emitted to whoever is subscribed to errors at that moment.
 */
package com.telnelia.whitelabelblank.network.errors.impl

import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.network.errors.ErrorStream
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class ErrorRelay : ErrorStream, ErrorSink {
    /**
     * PublishSubject keeps no history, so errors pushed before a subscription are never delivered
     * to it.
     */
    private val errorSubject: PublishSubject<Throwable> = PublishSubject.create()

    override val errors: Observable<Throwable>
        get() = errorSubject

    override fun pushError(throwable: Throwable) {
        // Errors travel through onNext rather than onError, so the stream stays open after each
        // one.
        errorSubject.onNext(throwable)
    }
}
