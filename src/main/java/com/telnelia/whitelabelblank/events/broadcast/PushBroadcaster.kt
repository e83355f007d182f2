package com.telnelia.whitelabelblank.events.broadcast

/**
 * Passes the data of an order-update push on to whoever listens in the app.
 */
interface PushBroadcaster {
    fun broadcast(data: Map<String, String>)
}
