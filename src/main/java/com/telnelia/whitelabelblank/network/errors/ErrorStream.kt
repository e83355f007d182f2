/*
 * Exposes errors as an RxJava Observable for consumers to subscribe to.
 */
package com.telnelia.whitelabelblank.network.errors

import io.reactivex.Observable

interface ErrorStream {
    val errors: Observable<Throwable>
}
