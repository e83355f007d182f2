/*
 * Builds the bonus pieces: a DoubleStore as the bonus model, an ApiStoreRefresher that refreshes
 * bonuses through the API store, and a BonusOrderPriceCalculator that reads the bonus model
 * together with the order repository.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.domain.bonus.OrderPriceCalculator
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.bonus.impl.ApiStoreRefresher
import com.telnelia.whitelabelblank.domain.bonus.impl.BonusOrderPriceCalculator
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.user.bonus.BonusModel
import com.telnelia.whitelabelblank.model.user.bonus.DoubleStore
import com.telnelia.whitelabelblank.network.cache.ApiStore

/**
 * Stateless: each method returns a new instance.
 */
class BonusModule {
    /**
     * Makes a fresh store on each call, so callers that need one shared bonus model must keep this
     * instance and pass it on.
     */
    fun provideBonusModel(): BonusModel = DoubleStore()

    fun provideBonusesRefreshUseCase(apiStore: ApiStore): RefreshBonusesUseCase =
        ApiStoreRefresher(apiStore)

    fun provideBonusesUseCase(
        bonusModel: BonusModel,
        orderRepository: OrderRepository
    ): OrderPriceCalculator =
        BonusOrderPriceCalculator(bonusModel, orderRepository)
}
