package com.telnelia.whitelabelblank.di;

import android.content.Context;

import g.a.a;

/**
 * Takes no providers: the Context comes straight from AppContextModule.getAppContext, so this can
 * sit below the factories here that need one.
 */
public final class ContextFactory implements a<Context> {
    private final AppContextModule module;

    public ContextFactory(AppContextModule appContextModule) {
        this.module = appContextModule;
    }

    public static ContextFactory create(AppContextModule appContextModule) {
        return new ContextFactory(appContextModule);
    }

    public static Context provide(AppContextModule appContextModule) {
        Context context = appContextModule.getAppContext();
        e.a.b_2.d(context);
        return context;
    }

    @Override
    public Context get() {
        return provide(this.module);
    }
}
