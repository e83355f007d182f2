/*
 * Refreshes bonuses by asking the store's API service to load them, with true passed as the first
 * flag.
 */
package com.telnelia.whitelabelblank.domain.bonus.impl

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.loadBonuses

class ApiStoreRefresher(private val apiStore: ApiStore) : RefreshBonusesUseCase {

  override fun refresh() {
    // Second flag is left at its default
    apiStore.apiService.loadBonuses(true)
  }
}
