/*
 * Supplies a PushHandler for injection. get() gathers a Context and a RefreshBonusesUseCase from
 * their providers and passes them through the static provide to MiscModule, which builds the
 * handler.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.notifications.PushHandler;

import javax.inject.Provider;

/**
 * Builds the PushHandler with MiscModule.providePushHandler, which returns
 * a PushHandler and takes the RefreshBonusesUseCase as its second argument.
 */
public final class LocationModelFactory implements Provider<PushHandler> {
    private final MiscModule module;
    /**
     * Resolved on each get(), and gives the first argument to providePushHandler.
     */
    private final Provider<Context> contextProvider;
    /**
     * Provider of the RefreshBonusesUseCase that is handed to the module.
     */
    private final Provider<RefreshBonusesUseCase> configProvider;

    public LocationModelFactory(MiscModule miscModule, Provider<Context> contextProvider, Provider<RefreshBonusesUseCase> refreshBonusesProvider) {
        this.module = miscModule;
        this.contextProvider = contextProvider;
        this.configProvider = refreshBonusesProvider;
    }

    public static LocationModelFactory create(MiscModule miscModule, Provider<Context> contextProvider, Provider<RefreshBonusesUseCase> refreshBonusesProvider) {
        return new LocationModelFactory(miscModule, contextProvider, refreshBonusesProvider);
    }

    public static PushHandler provide(MiscModule miscModule, Context context, RefreshBonusesUseCase refreshBonusesUseCase) {
        PushHandler pushHandler = miscModule.providePushHandler(context, refreshBonusesUseCase);
        // A null PushHandler from the module raises a NullPointerException here.
        dagger.internal.Preconditions.checkNotNull(pushHandler);
        return pushHandler;
    }

    @Override
    public PushHandler get() {
        // Nothing is cached, so each call builds through the module again.
        return provide(this.module, this.contextProvider.get(), this.configProvider.get());
    }
}
