/*
 * Exposes the application Context held by AppContextModule as a Provider<Context>, the type that
 * the Context-taking factories in this package accept.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
    private final AppContextModule module;

    public ContextFactory(AppContextModule appContextModule) {
        this.module = appContextModule;
    }

    public static ContextFactory create(AppContextModule appContextModule) {
        return new ContextFactory(appContextModule);
    }

    public static Context provide(AppContextModule appContextModule) {
        Context context = appContextModule.getAppContext();
        // A null Context from the module stops here with a NullPointerException.
        dagger.internal.Preconditions.checkNotNull(context);
        return context;
    }

    @Override
    public Context get() {
        return provide(this.module);
    }
}
