/*
 * Supplies the MapServiceAPI that MapModule.provideMapServiceApi builds from a Context, a
 * SessionCleaner and an ErrorSink. get() resolves the three providers in that order and passes
 * their values through the static provide, where the module is called and a null result is
 * refused.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;

import javax.inject.Provider;

public final class MapServiceFactory implements Provider<MapServiceAPI> {
    private final MapModule module;
    private final Provider<Context> contextProvider;
    /**
     * Provider of the SessionCleaner, the second argument to the module.
     */
    private final Provider<SessionCleaner> configProvider;
    /**
     * Provider of the ErrorSink, the third argument; NetworkResponseFactory is a Provider of this
     * type backed by WebOrdersModule.
     */
    private final Provider<ErrorSink> networkProvider;

    public MapServiceFactory(MapModule mapModule, Provider<Context> contextProvider, Provider<SessionCleaner> sessionCleanerProvider, Provider<ErrorSink> errorSinkProvider) {
        this.module = mapModule;
        this.contextProvider = contextProvider;
        this.configProvider = sessionCleanerProvider;
        this.networkProvider = errorSinkProvider;
    }

    public static MapServiceFactory create(MapModule mapModule, Provider<Context> contextProvider, Provider<SessionCleaner> sessionCleanerProvider, Provider<ErrorSink> errorSinkProvider) {
        return new MapServiceFactory(mapModule, contextProvider, sessionCleanerProvider, errorSinkProvider);
    }

    public static MapServiceAPI provide(MapModule mapModule, Context context, SessionCleaner sessionCleaner, ErrorSink errorSink) {
        MapServiceAPI api = mapModule.provideMapServiceApi(context, sessionCleaner, errorSink);
        // A null API from the module raises a NullPointerException before it can reach any caller.
        dagger.internal.Preconditions.checkNotNull(api);
        return api;
    }

    @Override
    public MapServiceAPI get() {
        return provide(this.module, this.contextProvider.get(), this.configProvider.get(), this.networkProvider.get());
    }
}
