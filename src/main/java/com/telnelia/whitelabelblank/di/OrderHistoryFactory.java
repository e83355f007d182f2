package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.network.store.ApiStore;

import g.a.a;

/**
 * Builds the RefreshBonusesUseCase from an ApiStore with BonusModule.provideBonusesRefreshUseCase.
 * LocationModelFactory takes this type when it builds the PushHandler.
 */
public final class OrderHistoryFactory implements a<RefreshBonusesUseCase> {
    private final BonusModule module;
    private final a<ApiStore> networkProvider;

    public OrderHistoryFactory(BonusModule bonusModule, a<ApiStore> apiStoreProvider) {
        this.module = bonusModule;
        this.networkProvider = apiStoreProvider;
    }

    public static OrderHistoryFactory create(BonusModule bonusModule, a<ApiStore> apiStoreProvider) {
        return new OrderHistoryFactory(bonusModule, apiStoreProvider);
    }

    public static RefreshBonusesUseCase provide(BonusModule bonusModule, ApiStore apiStore) {
        RefreshBonusesUseCase refreshBonusesUseCase = bonusModule.provideBonusesRefreshUseCase(apiStore);
        e.a.b_2.d(refreshBonusesUseCase);
        return refreshBonusesUseCase;
    }

    @Override
    public RefreshBonusesUseCase get() {
        return provide(this.module, this.networkProvider.get());
    }
}
