package com.telnelia.whitelabelblank.address.suggest.impl

import com.telnelia.whitelabelblank.address.suggest.HouseAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.RecentAddressUseCase
import com.telnelia.whitelabelblank.address.suggest.ServerAddressUseCase
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Street and place names come from the geodata search, houses from the street of the same name,
 * and recents from the client's last addresses.
 */
class WebAddressSearch(private val api: WebOrdersAPI) :
    ServerAddressUseCase, HouseAddressUseCase, RecentAddressUseCase {

    private fun search(text: String) = api.getObjectsByName(text, 0, 20, true, true)

    override fun getAutocomplete(text: String): Single<List<Address>> = search(text).map { r ->
        r.geoStreets?.geoStreet.orEmpty().map { Address(it.name) } +
            r.geoObjects?.geoObject.orEmpty().map { Address(it.name, it.lat, it.lng) }
    }

    override fun getAutocomplete(street: Address): Single<List<Address>> = search(street.name ?: "").map { r ->
        r.geoStreets?.geoStreet.orEmpty().filter { it.name == street.name }
            .flatMap { s -> s.houses.orEmpty().map { Address(s.name, it.house, it.lat, it.lng) } }
    }

    // Retrofit calls run on the subscribing thread, and recents are subscribed from the UI.
    override val recents: Single<List<Address>>
        get() = api.getRecentAddresses().subscribeOn(Schedulers.io())
            .map { list -> list.map { Address(it.name, it.number, it.lat, it.lng) } }
}
