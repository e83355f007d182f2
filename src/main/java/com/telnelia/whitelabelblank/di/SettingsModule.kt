/*
 * Caches one TaxiServiceBasedSettingsManager, built on the first provideSettingsManager call and
 * returned on every later call. createFavoritesRepository, by contrast, builds a new
 * WebFavoritesRepository from the API and ApiStore each time it is called.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.settings.TaxiServiceBasedSettingsManager
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.favorites.WebFavoritesRepository
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.cache.ApiStore

class SettingsModule {

    private var settingsManager: TaxiServiceBasedSettingsManager? = null

    fun createFavoritesRepository(
        api: WebOrdersAPI,
        apiStore: ApiStore
    ): FavoritesRepository =
        WebFavoritesRepository(api, apiStore)

    /**
     * The Context from the first call builds the manager, and later arguments are ignored. The !!
     * below holds because the field is set before it is read and is never cleared.
     */
    fun provideSettingsManager(context: Context): SettingsManager {
        if (settingsManager == null)
            settingsManager = TaxiServiceBasedSettingsManager(context)
        return settingsManager!!
    }

}
