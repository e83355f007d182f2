/*
 * Hands a FavoritesRepository to consumers through get(), which resolves its two providers on
 * every call and delegates to the static provide. The static method holds the module call and the
 * null check, so both paths behave the same.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.favorites.FavoritesRepository;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.cache.ApiStore;

import javax.inject.Provider;

/**
 * Builds the FavoritesRepository with SettingsModule.createFavoritesRepository from a WebOrdersAPI
 * and an ApiStore.
 */
public final class PaymentSettingsFactory implements Provider<FavoritesRepository> {
    private final SettingsModule module;
    /**
     * Provider of the WebOrdersAPI, the first argument to the module.
     */
    private final Provider<WebOrdersAPI> apiProvider;
    /**
     * Provider of the ApiStore, the second argument; OrderHistoryFactory also builds from this
     * type.
     */
    private final Provider<ApiStore> networkProvider;

    public PaymentSettingsFactory(SettingsModule settingsModule, Provider<WebOrdersAPI> apiProvider, Provider<ApiStore> apiStoreProvider) {
        this.module = settingsModule;
        this.apiProvider = apiProvider;
        this.networkProvider = apiStoreProvider;
    }

    public static PaymentSettingsFactory create(SettingsModule settingsModule, Provider<WebOrdersAPI> apiProvider, Provider<ApiStore> apiStoreProvider) {
        return new PaymentSettingsFactory(settingsModule, apiProvider, apiStoreProvider);
    }

    public static FavoritesRepository provide(SettingsModule settingsModule, WebOrdersAPI webOrdersAPI, ApiStore apiStore) {
        FavoritesRepository favoritesRepository = settingsModule.createFavoritesRepository(webOrdersAPI, apiStore);
        // A null repository from the module raises a NullPointerException here.
        dagger.internal.Preconditions.checkNotNull(favoritesRepository);
        return favoritesRepository;
    }

    @Override
    public FavoritesRepository get() {
        return provide(this.module, this.apiProvider.get(), this.networkProvider.get());
    }
}
