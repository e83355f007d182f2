package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;

import g.a.a;

/**
 * Builds the MapServiceAPI from a Context, a SessionCleaner and an ErrorSink. MapPresenterFactory
 * takes this API type to build a RouteSource.
 */
public final class MapServiceFactory implements a<MapServiceAPI> {
    private final MapModule module;
    private final a<Context> contextProvider;
    /**
     * configProvider carries the SessionCleaner and networkProvider the ErrorSink. provide takes
     * them in that order, after the Context.
     */
    private final a<SessionCleaner> configProvider;
    private final a<ErrorSink> networkProvider;

    public MapServiceFactory(MapModule mapModule, a<Context> contextProvider, a<SessionCleaner> sessionCleanerProvider, a<ErrorSink> errorSinkProvider) {
        this.module = mapModule;
        this.contextProvider = contextProvider;
        this.configProvider = sessionCleanerProvider;
        this.networkProvider = errorSinkProvider;
    }

    public static MapServiceFactory create(MapModule mapModule, a<Context> contextProvider, a<SessionCleaner> sessionCleanerProvider, a<ErrorSink> errorSinkProvider) {
        return new MapServiceFactory(mapModule, contextProvider, sessionCleanerProvider, errorSinkProvider);
    }

    public static MapServiceAPI provide(MapModule mapModule, Context context, SessionCleaner sessionCleaner, ErrorSink errorSink) {
        MapServiceAPI api = mapModule.provideMapServiceApi(context, sessionCleaner, errorSink);
        e.a.b_2.d(api);
        return api;
    }

    @Override
    public MapServiceAPI get() {
        return provide(this.module, this.contextProvider.get(), this.configProvider.get(), this.networkProvider.get());
    }
}
