package com.telnelia.whitelabelblank.network.cache

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * This throttles a request and fans results out through a shared subject. Failures emit nothing
 * there; a caller that asked for the fresh result gets the failure.
 */
class ApiRequests <T : Any>(private val maxAgeSeconds : Int,
                      private val getData : () -> Single<T>,
                      private val onReceive : (data : T) -> Unit) {
    /**
     * A PublishSubject does not replay, so an observer that subscribes after an emission waits for
     * the next refresh.
     */
    val subject  = PublishSubject.create<T>()
    /** Holds the last value received, so screens can draw it before the next refresh. */
    private val latest = BehaviorSubject.create<T>()
    @Volatile
    private var lastUpdate : Date = Date(0)

    fun refresh(force : Boolean = false, returnFresh : Boolean = false) : Observable<T>{
        var diff : Long
        synchronized(lastUpdate){  diff  = abs(Date().time - lastUpdate.time) }
        // Example: with maxAgeSeconds 30, last fetch 10 s ago and observers present, no request is
        // made and the existing subject is returned.
        var diffSeconds : Long = TimeUnit.MILLISECONDS.toSeconds(diff)

        // request to server if any of the conditions passed
        if(force || (!subject.hasObservers() && diffSeconds != 0L) || diffSeconds > maxAgeSeconds){
            // The timestamp is set before the request starts, so calls within the same second do
            // not fire a duplicate.
            synchronized(lastUpdate){ lastUpdate = Date() } //synchronized because accessed from different threads
            val resultSubject = PublishSubject.create<T>()
            getData()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe( object :  SingleObserver<T>{
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: T) {
                    try {
                        // Exceptions from onReceive are caught so the value is still emitted.
                        onReceive(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    latest.onNext(t)
                    subject.onNext(t!!)
                    resultSubject.onNext(t)
                }

                override fun onError(e: Throwable) { resultSubject.onError(e) }
            })

            // The caller gets only this fetch's result, instead of the long-lived subject.
            if(returnFresh) return resultSubject
        }

        return subject
    }

    fun subject() = latest
    fun result() = latest
    fun state() = this
    fun hasValue() = latest.hasValue()
    fun value() = latest.value
    fun observe(force: Boolean = false, returnFresh: Boolean = false) = refresh(force, returnFresh)
    fun fetch(force: Boolean, returnFresh: Boolean) = refresh(force, returnFresh)
    fun update(force: Boolean) {
        refresh(force)
    }
}
