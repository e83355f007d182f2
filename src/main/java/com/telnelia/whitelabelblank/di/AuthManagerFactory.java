/*
 * Hands out an AuthManager from a MiscModule, either through get() or through the static provide,
 * and rejects a null result.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.account.auth.AuthManager;

import javax.inject.Provider;

/**
 * The AuthManager comes from MiscModule.providePushBroadcaster, which takes no inputs, so this factory
 * holds no providers.
 */
public final class AuthManagerFactory implements Provider<AuthManager> {
    private final MiscModule module;

    public AuthManagerFactory(MiscModule miscModule) {
        this.module = miscModule;
    }

    public static AuthManagerFactory create(MiscModule miscModule) {
        return new AuthManagerFactory(miscModule);
    }

    public static AuthManager provide(MiscModule miscModule) {
        AuthManager authManager = miscModule.providePushBroadcaster();
        // A null AuthManager from the module fails here with a NullPointerException instead of
        // reaching a consumer.
        dagger.internal.Preconditions.checkNotNull(authManager);
        return authManager;
    }

    @Override
    public AuthManager get() {
        // The module is asked again on every call, since this class keeps no instance.
        return provide(this.module);
    }
}
