/*
 * Builds a Retrofit implementation of WebOrdersAPI for a given base URL, for subclasses to call.
 * Each request goes through HeaderInterceptor, which stamps the app id, API version and language
 * headers before the request is sent. Response bodies are offered first to the empty-body
 * converter and then to a lenient Gson converter. Calls are wrapped by AuthCallAdapterFactory,
 * which receives the session cleaner and error sink.
 */
package com.telnelia.whitelabelblank.address.api

import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.di.WebOrdersModule
import com.telnelia.whitelabelblank.network.AuthCallAdapterFactory
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.utils.LocaleHelper
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

abstract class BaseWebOrdersClient {
    protected fun createWebOrdersApi(
        url: String,
        logoutUseCase: SessionCleaner,
        errorBroadcastReceiver: ErrorSink
    ): WebOrdersAPI {
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        val httpClient = OkHttpClient().newBuilder()
        httpClient.addInterceptor(HeaderInterceptor())
        // Connect, read and write each get the same 30-second limit.
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
        httpClient.readTimeout(30, TimeUnit.SECONDS)
        httpClient.writeTimeout(30, TimeUnit.SECONDS)
        val client = httpClient.build()
        // Retrofit tries converter factories in the order they were added, so the empty-body
        // converter gets the first chance at each body before Gson.
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(WebOrdersModule.EmptyBodyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(AuthCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
            .client(client)
            .build()
            .create<WebOrdersAPI>(WebOrdersAPI::class.java)
    }

    /** Adds the app id, API version and language headers to every request. */
    private class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            // header() replaces any value already set under that name instead of adding a second
            // header.
            requestBuilder.header("X-WO-API-APP-ID", "Android WL")
            requestBuilder.header("X-API-VERSION", "1.46.0")
            requestBuilder.header("Accept-Language", LocaleHelper.getSupportedLanguage())
            return chain.proceed(requestBuilder.build())
        }
    }
}
