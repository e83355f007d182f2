package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.store.ApiStore;

import g.a.a;

/**
 * Builds the FavoritesRepository with SettingsModule.createApiOrderRepository from a WebOrdersAPI
 * and an ApiStore.
 */
public final class PaymentSettingsFactory implements a<FavoritesRepository> {
    private final SettingsModule module;
    private final a<WebOrdersAPI> apiProvider;
    /**
     * networkProvider carries the ApiStore, which is the second argument to provide, after the
     * WebOrdersAPI.
     */
    private final a<ApiStore> networkProvider;

    public PaymentSettingsFactory(SettingsModule settingsModule, a<WebOrdersAPI> apiProvider, a<ApiStore> apiStoreProvider) {
        this.module = settingsModule;
        this.apiProvider = apiProvider;
        this.networkProvider = apiStoreProvider;
    }

    public static PaymentSettingsFactory create(SettingsModule settingsModule, a<WebOrdersAPI> apiProvider, a<ApiStore> apiStoreProvider) {
        return new PaymentSettingsFactory(settingsModule, apiProvider, apiStoreProvider);
    }

    public static FavoritesRepository provide(SettingsModule settingsModule, WebOrdersAPI webOrdersAPI, ApiStore apiStore) {
        FavoritesRepository favoritesRepository = settingsModule.createApiOrderRepository(webOrdersAPI, apiStore);
        e.a.b_2.d(favoritesRepository);
        return favoritesRepository;
    }

    @Override
    public FavoritesRepository get() {
        return provide(this.module, this.apiProvider.get(), this.networkProvider.get());
    }
}
