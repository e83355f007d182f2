package com.telnelia.whitelabelblank.events.broadcast

import io.reactivex.Observable

/**
 * Passes the data of an order-update push on to whoever listens in the app.
 */
interface PushBroadcaster {
    fun broadcast(data: Map<String, String>)
    fun observe(): Observable<Map<String, String>>
}
