package com.telnelia.whitelabelblank.network.errors.impl

import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.network.errors.ErrorStream
import f.a.g0.b_2
import f.a.l

class ErrorRelay : ErrorStream, ErrorSink {
    /**
     * One subject backs both interfaces, so pushError output reaches errors subscribers.
     */
    private val errorSubject: b_2<Throwable> = b_2.d()

    override val errors: l<Throwable>
        get() = errorSubject

    override fun pushError(throwable: Throwable) {
        errorSubject.onNext(throwable)
    }
}
