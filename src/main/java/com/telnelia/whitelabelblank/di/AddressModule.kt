package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.address.suggest.AddressSuggestions
import com.telnelia.whitelabelblank.address.suggest.HouseAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.RecentAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.ServerAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.impl.AddressSuggestionRepository
import com.telnelia.whitelabelblank.address.suggest.impl.WebHouseAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.impl.WebRecentAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.impl.WebServerAddressUseCase
import com.telnelia.whitelabelblank.favorites.FavoritesRepository
import com.telnelia.whitelabelblank.network.WebOrdersAPI

/**
 * Stateless: each method returns a new instance.
 */
class AddressModule {
    fun createServerAddressUseCase(api: WebOrdersAPI): ServerAddressUseCase = WebServerAddressUseCase(api)

    fun createHouseAddressUseCase(api: WebOrdersAPI): HouseAddressUseCase = WebHouseAddressUseCase(api)

    fun createRecentAddressUseCase(api: WebOrdersAPI): RecentAddressUseCase = WebRecentAddressUseCase(api)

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
