package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.nearbycars.RouteSource;
import com.telnelia.whitelabelblank.network.MapServiceAPI;

import g.a.a;

/**
 * Builds the RouteSource with MapModule.provideMapRepository on top of a MapServiceAPI, the type
 * MapServiceFactory produces from the same module.
 */
public final class MapPresenterFactory implements a<RouteSource> {
    private final MapModule module;
    private final a<MapServiceAPI> mapServiceProvider;

    public MapPresenterFactory(MapModule mapModule, a<MapServiceAPI> mapServiceProvider) {
        this.module = mapModule;
        this.mapServiceProvider = mapServiceProvider;
    }

    public static MapPresenterFactory create(MapModule mapModule, a<MapServiceAPI> mapServiceProvider) {
        return new MapPresenterFactory(mapModule, mapServiceProvider);
    }

    public static RouteSource provide(MapModule mapModule, MapServiceAPI mapServiceAPI) {
        RouteSource routeSource = mapModule.provideMapRepository(mapServiceAPI);
        e.a.b_2.d(routeSource);
        return routeSource;
    }

    @Override
    public RouteSource get() {
        return provide(this.module, this.mapServiceProvider.get());
    }
}
