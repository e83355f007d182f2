/*
 * Decorates the RxJava2 call adapter so that each API call's Single logs a failure to Timber and
 * Crashlytics and then reacts by error type: an HTTP 401 clears the session, and unknown-host or
 * socket-timeout errors go to the ErrorSink. doOnError only adds these side effects, so
 * subscribers still receive the original error.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import timber.log.Timber
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ErrorHandlingCallAdapter constructor(
    private val logoutUseCase: SessionCleaner,
    private val errorBroadcastReceiver: ErrorSink,
    private val rxJavaCallAdapter: CallAdapter<Any, Any>  // adapter obtained from RxJava2CallAdapterFactory
) : CallAdapter<Any, Any> {  // wraps it to add error handling on each api call

    override fun adapt (call: Call<Any>): Any {
        val _adapt  = rxJavaCallAdapter.adapt(call)  // get value with actual implementation
        Timber.w("Retrofit type %s",  _adapt.javaClass.canonicalName)  //Type is Single<T> : here access registered Single calls

        // Every endpoint must return Single, because any other adapted type fails this cast when
        // adapt runs.
        return (_adapt as Single<*>).doOnError {
            handleError(call,this,it) }
    }

    override fun responseType(): Type {
        val t =  rxJavaCallAdapter.responseType()
        return t
    }

    private fun handleError (call: Call<*>, errorHandlingCallAdapter: ErrorHandlingCallAdapter, t: Throwable) {
        Timber.w("WebAPI Error %s in %s",  t, call.request())
        FirebaseCrashlytics.getInstance().setCustomKey("request", call.request().toString())
        FirebaseCrashlytics.getInstance().recordException(t)

        // Only a 401 triggers an action here; other HTTP codes, such as 500, are only logged and
        // recorded above.
        if (t is HttpException) {
            if(t.code() == 401)
                errorHandlingCallAdapter.logoutUseCase.clearSession()
        } else if (t is UnknownHostException) {
            errorHandlingCallAdapter.errorBroadcastReceiver.pushError(t)
        } else if (t is SocketTimeoutException) {
            errorHandlingCallAdapter.errorBroadcastReceiver.pushError(t)
        }
    }
}
