/*
 * Builds the address-lookup objects. A WebAddressSearch over the orders API serves as the server,
 * house and recent use cases. createAddressSuggestions combines those three with favorites into an
 * AddressSuggestionRepository. The caller creates the use cases first and passes them in, so they
 * may be one shared object or three separate ones.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions
import com.telnelia.whitelabelblank.address.suggest.HouseAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.RecentAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.ServerAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.impl.AddressSuggestionRepository
import com.telnelia.whitelabelblank.address.suggest.impl.WebAddressSearch
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.network.WebOrdersAPI

/**
 * Stateless: each method returns a new instance.
 */
class AddressModule {
    /**
     * Each of these three factories makes its own WebAddressSearch, even for the same api, so
     * calling all three gives three separate objects.
     */
    fun createServerAddressUseCase(api: WebOrdersAPI): ServerAddressUseCase = WebAddressSearch(api)

    fun createHouseAddressUseCase(api: WebOrdersAPI): HouseAddressUseCase = WebAddressSearch(api)

    fun createRecentAddressUseCase(api: WebOrdersAPI): RecentAddressUseCase = WebAddressSearch(api)

    /**
     * Takes the three use cases in a different order than AddressSuggestionRepository does.
     */
    fun createAddressSuggestions(
        favoritesRepository: FavoritesRepository,
        serverUseCase: ServerAddressUseCase,
        houseUseCase: HouseAddressUseCase,
        recentUseCase: RecentAddressUseCase
    ): AddressSuggestions =
        AddressSuggestionRepository(favoritesRepository, recentUseCase, serverUseCase, houseUseCase)
}
