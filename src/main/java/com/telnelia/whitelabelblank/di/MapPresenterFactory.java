/*
 * Supplies a RouteSource that MapModule.provideMapRepository builds over a MapServiceAPI. The API
 * comes from a provider resolved on each get(), then goes through the static provide, which makes
 * the module call and rejects null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.nearbycars.RouteSource;
import com.telnelia.whitelabelblank.network.MapServiceAPI;

import javax.inject.Provider;

public final class MapPresenterFactory implements Provider<RouteSource> {
    private final MapModule module;
    /**
     * Resolved on every get(); MapServiceFactory in this package is a Provider of this same type.
     */
    private final Provider<MapServiceAPI> mapServiceProvider;

    public MapPresenterFactory(MapModule mapModule, Provider<MapServiceAPI> mapServiceProvider) {
        this.module = mapModule;
        this.mapServiceProvider = mapServiceProvider;
    }

    public static MapPresenterFactory create(MapModule mapModule, Provider<MapServiceAPI> mapServiceProvider) {
        return new MapPresenterFactory(mapModule, mapServiceProvider);
    }

    public static RouteSource provide(MapModule mapModule, MapServiceAPI mapServiceAPI) {
        RouteSource routeSource = mapModule.provideMapRepository(mapServiceAPI);
        // Throws a NullPointerException if the module returns null.
        dagger.internal.Preconditions.checkNotNull(routeSource);
        return routeSource;
    }

    @Override
    public RouteSource get() {
        return provide(this.module, this.mapServiceProvider.get());
    }
}
