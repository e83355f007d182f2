/*
 * Supplies the SettingsManager that SettingsModule.provideSettingsManager builds from a Context.
 * get() resolves the Context provider each time and delegates to the static provide, which holds
 * the module call and the null check.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.settings.SettingsManager;

import javax.inject.Provider;

public final class LocaleFactory implements Provider<SettingsManager> {
    private final SettingsModule module;
    private final Provider<Context> contextProvider;

    public LocaleFactory(SettingsModule settingsModule, Provider<Context> contextProvider) {
        this.module = settingsModule;
        this.contextProvider = contextProvider;
    }

    public static LocaleFactory create(SettingsModule settingsModule, Provider<Context> contextProvider) {
        return new LocaleFactory(settingsModule, contextProvider);
    }

    public static SettingsManager provide(SettingsModule settingsModule, Context context) {
        SettingsManager settingsManager = settingsModule.provideSettingsManager(context);
        // Throws a NullPointerException if the module returns null, so consumers of this factory
        // never get a null SettingsManager.
        dagger.internal.Preconditions.checkNotNull(settingsManager);
        return settingsManager;
    }

    @Override
    public SettingsManager get() {
        return provide(this.module, this.contextProvider.get());
    }
}
