/*
 * Supplies a SchedulersProvider created by AppHelperModule.createAppHelper, which takes no
 * arguments, so the module is the only state held.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;

import javax.inject.Provider;

public final class SettingsFactory implements Provider<SchedulersProvider> {
    private final AppHelperModule component;

    public SettingsFactory(AppHelperModule appHelperModule) {
        this.component = appHelperModule;
    }

    public static SettingsFactory create(AppHelperModule appHelperModule) {
        return new SettingsFactory(appHelperModule);
    }

    public static SchedulersProvider provide(AppHelperModule appHelperModule) {
        SchedulersProvider schedulersProvider = appHelperModule.createAppHelper();
        // Throws a NullPointerException if the module returns null.
        dagger.internal.Preconditions.checkNotNull(schedulersProvider);
        return schedulersProvider;
    }

    @Override
    public SchedulersProvider get() {
        // The module is called again on each get().
        return provide(this.component);
    }
}
