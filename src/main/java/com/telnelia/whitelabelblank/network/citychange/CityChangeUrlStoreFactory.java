/*
 * Builds CityChangeUrlStore instances for javax.inject, giving code outside this package a way to
 * reach the store's package-private constructor. get takes a Context and a fallback UrlStorage
 * from the two providers on each call and builds a new store from them, so no instance is cached
 * here. create wraps a pair of providers in a factory, and createStore builds a store directly
 * from objects that are already at hand.
 */
package com.telnelia.whitelabelblank.network.citychange;

import android.content.Context;

import com.telnelia.whitelabelblank.network.storage.UrlStorage;

import javax.inject.Provider;

public final class CityChangeUrlStoreFactory implements Provider<CityChangeUrlStore> {
    private final Provider<Context> contextProvider;
    private final Provider<UrlStorage> fallbackStorageProvider;

    public CityChangeUrlStoreFactory(Provider<Context> contextProvider, Provider<UrlStorage> fallbackStorageProvider) {
        this.contextProvider = contextProvider;
        this.fallbackStorageProvider = fallbackStorageProvider;
    }

    public static CityChangeUrlStoreFactory create(Provider<Context> contextProvider, Provider<UrlStorage> fallbackStorageProvider) {
        return new CityChangeUrlStoreFactory(contextProvider, fallbackStorageProvider);
    }

    public static CityChangeUrlStore createStore(Context context, UrlStorage fallbackStorage) {
        return new CityChangeUrlStore(context, fallbackStorage);
    }

    @Override
    public CityChangeUrlStore get() {
        return createStore(contextProvider.get(), fallbackStorageProvider.get());
    }
}
