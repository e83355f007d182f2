/*
 * Supplies an OrderPriceCalculator that BonusModule builds from a BonusModel and an
 * OrderRepository. get() pulls both inputs from their providers at call time and passes them to
 * the static provide, which makes the module call and does the null check.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.bonus.OrderPriceCalculator;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.user.bonus.BonusModel;

import javax.inject.Provider;

public final class CartModelFactory implements Provider<OrderPriceCalculator> {
    private final BonusModule module;
    /**
     * Provider of the BonusModel, the first argument to provideBonusesUseCase.
     */
    private final Provider<BonusModel> userProvider;
    /**
     * Provider of the OrderRepository, the second argument.
     */
    private final Provider<OrderRepository> modelProvider;

    public CartModelFactory(BonusModule bonusModule, Provider<BonusModel> bonusModelProvider, Provider<OrderRepository> orderRepositoryProvider) {
        this.module = bonusModule;
        this.userProvider = bonusModelProvider;
        this.modelProvider = orderRepositoryProvider;
    }

    public static CartModelFactory create(BonusModule bonusModule, Provider<BonusModel> bonusModelProvider, Provider<OrderRepository> orderRepositoryProvider) {
        return new CartModelFactory(bonusModule, bonusModelProvider, orderRepositoryProvider);
    }

    public static OrderPriceCalculator provide(BonusModule bonusModule, BonusModel bonusModel, OrderRepository orderRepository) {
        OrderPriceCalculator orderPriceCalculator = bonusModule.provideBonusesUseCase(bonusModel, orderRepository);
        dagger.internal.Preconditions.checkNotNull(orderPriceCalculator);
        return orderPriceCalculator;
    }

    @Override
    public OrderPriceCalculator get() {
        // Both providers are resolved on each call, so whatever they currently return is what the
        // next calculator is built from.
        return provide(this.module, this.userProvider.get(), this.modelProvider.get());
    }
}
