package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.AuthCallAdapterFactory
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.network.errors.ErrorStream
import com.telnelia.whitelabelblank.network.errors.impl.ErrorRelay
import com.telnelia.whitelabelblank.network.storage.UrlStorage
import com.telnelia.whitelabelblank.utils.LocaleHelper
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class WebOrdersModule {
    /**
     * One relay backs both getters, so errors pushed into the sink reach the stream.
     */
    private val errorRelay = ErrorRelay()

    fun getErrorBroadcastReceiver(): ErrorSink = errorRelay

    fun getErrorSource(): ErrorStream = errorRelay

    /**
     * Hands an empty body on as null, so Gson never parses an empty string.
     */
    class EmptyBodyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val next = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            return Converter<ResponseBody, Any?> { if (it.contentLength() == 0L) null else next.convert(it) }
        }
    }

    companion object {
        /**
         * The client for the stored orders server URL. Besides the headers every WebOrders client
         * sends, each request carries the session token, read when the request is made.
         */
        @JvmStatic
        fun provideWebOrdersApi(
            connectionDataProvider: UrlStorage,
            sessionInfoModel: UserSession,
            logoutUseCase: SessionCleaner,
            errorBroadcastReceiver: ErrorSink
        ): WebOrdersAPI {
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                        .header("X-WO-API-APP-ID", "Android WL")
                        .header("X-API-VERSION", "1.46.0")
                        .header("Accept-Language", LocaleHelper.getSupportedLanguage())
                    sessionInfoModel.token?.let { request.header("Authorization", it) }
                    chain.proceed(request.build())
                }
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
            return createRetrofit(connectionDataProvider.loadUrl(), logoutUseCase, errorBroadcastReceiver, client)
                .create(WebOrdersAPI::class.java)
        }

        /**
         * Converters and call adapter as in BaseWebOrdersClient; the map and white-label server
         * clients use it too.
         */
        internal fun createRetrofit(
            url: String?,
            logoutUseCase: SessionCleaner,
            errorBroadcastReceiver: ErrorSink,
            client: OkHttpClient = OkHttpClient()
        ): Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(EmptyBodyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(AuthCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
            .client(client)
            .build()
    }
}
