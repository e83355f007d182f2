/*
 * Supplies a UrlStorage that ConnectionModule builds from an Android Context. It can be used as a
 * Provider, or through the static provide by callers that already hold the module and the Context.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.network.storage.UrlStorage;

import javax.inject.Provider;

public final class ApiClientFactory implements Provider<UrlStorage> {
    private final ConnectionModule module;
    private final Provider<Context> contextProvider;

    public ApiClientFactory(ConnectionModule connectionModule, Provider<Context> contextProvider) {
        this.module = connectionModule;
        this.contextProvider = contextProvider;
    }

    public static ApiClientFactory create(ConnectionModule connectionModule, Provider<Context> contextProvider) {
        return new ApiClientFactory(connectionModule, contextProvider);
    }

    public static UrlStorage provide(ConnectionModule connectionModule, Context context) {
        UrlStorage urlStorage = connectionModule.createConnectionDataProvider(context);
        // Throws a NullPointerException if the module returned null, so get() never hands out a
        // null UrlStorage.
        dagger.internal.Preconditions.checkNotNull(urlStorage);
        return urlStorage;
    }

    @Override
    public UrlStorage get() {
        return provide(this.module, this.contextProvider.get());
    }
}
