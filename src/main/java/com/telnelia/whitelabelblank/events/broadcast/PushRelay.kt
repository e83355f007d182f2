package com.telnelia.whitelabelblank.events.broadcast

import com.telnelia.whitelabelblank.account.auth.AuthManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands order-update pushes to the listeners subscribed at that moment; nothing is replayed.
 */
class PushRelay : AuthManager {
    private val pushes = PublishSubject.create<Map<String, String>>()

    override fun broadcast(data: Map<String, String>) = pushes.onNext(data)

    override fun observe(): Observable<Map<String, String>> = pushes
}
