package com.telnelia.whitelabelblank.network.store

import com.telnelia.whitelabelblank.network.cache.ApiRequests
import com.telnelia.whitelabelblank.network.cache.ApiStore
import io.reactivex.Observable

// Each stream starts a request unless the cache is fresh and already observed.
fun <T : Any> asObservable(request: ApiRequests<T>): Observable<T> = observeSubject(request)

fun <T : Any> observeSubject(request: ApiRequests<T>): Observable<T> = request.subject().also { request.refresh() }

fun <T : Any> ApiRequests<T>.wrap(): Observable<T> = refresh().let { subject() }

fun <T : Any> ApiRequests<T>.withAutoReload(force: Boolean): Observable<T> = refresh(force)

/**
 * Bonuses come with the profile, whose loader copies them into the BonusModel.
 */
fun ApiStore.loadBonuses(force: Boolean, returnFresh: Boolean = false) = profileCache.refresh(force, returnFresh)
