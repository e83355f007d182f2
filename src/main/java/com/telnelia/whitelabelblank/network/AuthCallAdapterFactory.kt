/*
 * Hands Retrofit a call adapter for each service method by getting the RxJava2 adapter for that
 * return type and annotations and wrapping it in ErrorHandlingCallAdapter, together with the
 * session cleaner and error sink.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

internal class AuthCallAdapterFactory(private val logoutUseCase: SessionCleaner, private val errorBroadcastReceiver: ErrorSink)
    : CallAdapter.Factory() {

    private val rxJavaCallAdapterFactory  = RxJava2CallAdapterFactory.create()

    override fun get( returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit ): CallAdapter<*,*> {
        // The !! throws here for any return type the RxJava2 factory cannot adapt.
        val callAdapter = rxJavaCallAdapterFactory.get(returnType, annotations, retrofit)!!
        //pass return types and annotations to actual implementation for which values are available in this factory

        return ErrorHandlingCallAdapter(logoutUseCase, errorBroadcastReceiver, callAdapter as CallAdapter<Any, Any>)
    }
}
