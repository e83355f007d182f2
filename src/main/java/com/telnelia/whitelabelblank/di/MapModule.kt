/*
 * Creates the map service client and the route source built on it. The client reuses
 * WebOrdersModule's Retrofit setup, so it shares the converters and the session-aware call
 * adapter. Its OkHttpClient is a plain default one, without the orders headers or timeouts.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.nearbycars.RouteSource
import com.telnelia.whitelabelblank.nearbycars.web.DirectionsApi
import com.telnelia.whitelabelblank.network.MapServiceAPI
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import ua.com.evos.taxi7979.R

class MapModule {
    /**
     * A new client per call, for the map service address in R.string.map_service_url.
     */
    fun provideMapServiceApi(
        context: Context,
        sessionCleaner: SessionCleaner,
        errorSink: ErrorSink
    ): MapServiceAPI =
        WebOrdersModule.createRetrofit(context.getString(R.string.map_service_url), sessionCleaner, errorSink)
            .create(MapServiceAPI::class.java)

    /**
     * DirectionsApi wraps whichever client is passed in.
     */
    fun provideMapRepository(mapServiceAPI: MapServiceAPI): RouteSource = DirectionsApi(mapServiceAPI)
}
