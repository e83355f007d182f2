package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.notifications.PushHandler;

import g.a.a;

/**
 * Builds the PushHandler. The module method is named provideRefreshBonusesUseCase, but it returns
 * a PushHandler and takes the RefreshBonusesUseCase as its second argument.
 */
public final class LocationModelFactory implements a<PushHandler> {
    private final MiscModule module;
    private final a<Context> contextProvider;
    private final a<RefreshBonusesUseCase> configProvider;

    public LocationModelFactory(MiscModule miscModule, a<Context> contextProvider, a<RefreshBonusesUseCase> refreshBonusesProvider) {
        this.module = miscModule;
        this.contextProvider = contextProvider;
        this.configProvider = refreshBonusesProvider;
    }

    public static LocationModelFactory create(MiscModule miscModule, a<Context> contextProvider, a<RefreshBonusesUseCase> refreshBonusesProvider) {
        return new LocationModelFactory(miscModule, contextProvider, refreshBonusesProvider);
    }

    public static PushHandler provide(MiscModule miscModule, Context context, RefreshBonusesUseCase refreshBonusesUseCase) {
        PushHandler pushHandler = miscModule.provideRefreshBonusesUseCase(context, refreshBonusesUseCase);
        e.a.b_2.d(pushHandler);
        return pushHandler;
    }

    /**
     * The Context provider is resolved before the RefreshBonusesUseCase provider, because Java
     * evaluates arguments left to right.
     */
    @Override
    public PushHandler get() {
        return provide(this.module, this.contextProvider.get(), this.configProvider.get());
    }
}
