package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.settings.SettingsManager;

import g.a.a;

/**
 * Builds the SettingsManager with SettingsModule.provideSettingsManager from a Context.
 * CheckoutPresenterFactory and DeliveryModelFactory take a SettingsManager as input.
 */
public final class LocaleFactory implements a<SettingsManager> {
    private final SettingsModule module;
    private final a<Context> contextProvider;

    public LocaleFactory(SettingsModule settingsModule, a<Context> contextProvider) {
        this.module = settingsModule;
        this.contextProvider = contextProvider;
    }

    public static LocaleFactory create(SettingsModule settingsModule, a<Context> contextProvider) {
        return new LocaleFactory(settingsModule, contextProvider);
    }

    public static SettingsManager provide(SettingsModule settingsModule, Context context) {
        SettingsManager settingsManager = settingsModule.provideSettingsManager(context);
        e.a.b_2.d(settingsManager);
        return settingsManager;
    }

    @Override
    public SettingsManager get() {
        return provide(this.module, this.contextProvider.get());
    }
}
