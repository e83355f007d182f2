/*
 * Supplies a RefreshBonusesUseCase that BonusModule.provideBonusesRefreshUseCase builds over an
 * ApiStore. LocationModelFactory takes a provider of this type to build its PushHandler.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.network.cache.ApiStore;

import javax.inject.Provider;

public final class OrderHistoryFactory implements Provider<RefreshBonusesUseCase> {
    private final BonusModule module;
    /**
     * Provider of the ApiStore, resolved each time get() runs.
     */
    private final Provider<ApiStore> networkProvider;

    public OrderHistoryFactory(BonusModule bonusModule, Provider<ApiStore> apiStoreProvider) {
        this.module = bonusModule;
        this.networkProvider = apiStoreProvider;
    }

    public static OrderHistoryFactory create(BonusModule bonusModule, Provider<ApiStore> apiStoreProvider) {
        return new OrderHistoryFactory(bonusModule, apiStoreProvider);
    }

    public static RefreshBonusesUseCase provide(BonusModule bonusModule, ApiStore apiStore) {
        RefreshBonusesUseCase refreshBonusesUseCase = bonusModule.provideBonusesRefreshUseCase(apiStore);
        // A null use case from the module stops here with a NullPointerException.
        dagger.internal.Preconditions.checkNotNull(refreshBonusesUseCase);
        return refreshBonusesUseCase;
    }

    @Override
    public RefreshBonusesUseCase get() {
        // No instance is kept, so each call asks the module again.
        return provide(this.module, this.networkProvider.get());
    }
}
