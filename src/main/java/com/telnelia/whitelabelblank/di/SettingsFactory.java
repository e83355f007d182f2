package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;

import g.a.a;

/**
 * Supplies the SchedulersProvider from AppHelperModule.createAppHelper. It needs no other inputs,
 * so the factory holds no providers.
 */
public final class SettingsFactory implements a<SchedulersProvider> {
    private final AppHelperModule component;

    public SettingsFactory(AppHelperModule appHelperModule) {
        this.component = appHelperModule;
    }

    public static SettingsFactory create(AppHelperModule appHelperModule) {
        return new SettingsFactory(appHelperModule);
    }

    public static SchedulersProvider provide(AppHelperModule appHelperModule) {
        SchedulersProvider schedulersProvider = appHelperModule.createAppHelper();
        e.a.b_2.d(schedulersProvider);
        return schedulersProvider;
    }

    @Override
    public SchedulersProvider get() {
        return provide(this.component);
    }
}
