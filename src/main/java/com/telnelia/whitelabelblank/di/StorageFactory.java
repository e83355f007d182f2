/*
 * Exposes a PhoneDialer for injection, either via get() or via the static provide for callers that
 * already hold a Context. Both paths share the same module call and null check.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.dialing.PhoneDialer;

import javax.inject.Provider;

/**
 * Builds a PhoneDialer, not a storage object: StorageModule.createPhoneDialer returns it from the
 * Context that is resolved on each get().
 */
public final class StorageFactory implements Provider<PhoneDialer> {
    private final StorageModule module;
    /**
     * Provider of the Context, resolved on each get().
     */
    private final Provider<Context> contextProvider;

    public StorageFactory(StorageModule storageModule, Provider<Context> contextProvider) {
        this.module = storageModule;
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(StorageModule storageModule, Provider<Context> contextProvider) {
        return new StorageFactory(storageModule, contextProvider);
    }

    public static PhoneDialer provide(StorageModule storageModule, Context context) {
        PhoneDialer phoneDialer = storageModule.createPhoneDialer(context);
        // A null PhoneDialer from the module raises a NullPointerException here.
        dagger.internal.Preconditions.checkNotNull(phoneDialer);
        return phoneDialer;
    }

    @Override
    public PhoneDialer get() {
        return provide(this.module, this.contextProvider.get());
    }
}
