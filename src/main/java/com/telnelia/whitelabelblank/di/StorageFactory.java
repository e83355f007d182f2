package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.dialing.PhoneDialer;

import g.a.a;

/**
 * Builds a PhoneDialer, not a storage object: StorageModule.createFileStorage returns it from the
 * Context that is resolved on each get().
 */
public final class StorageFactory implements a<PhoneDialer> {
    private final StorageModule module;
    private final a<Context> contextProvider;

    public StorageFactory(StorageModule storageModule, a<Context> contextProvider) {
        this.module = storageModule;
        this.contextProvider = contextProvider;
    }

    public static StorageFactory create(StorageModule storageModule, a<Context> contextProvider) {
        return new StorageFactory(storageModule, contextProvider);
    }

    public static PhoneDialer provide(StorageModule storageModule, Context context) {
        PhoneDialer phoneDialer = storageModule.createFileStorage(context);
        e.a.b_2.d(phoneDialer);
        return phoneDialer;
    }

    @Override
    public PhoneDialer get() {
        return provide(this.module, this.contextProvider.get());
    }
}
