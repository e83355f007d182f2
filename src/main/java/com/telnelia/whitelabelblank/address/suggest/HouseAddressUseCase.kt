/*
 * Looks up the addresses that belong to a given street address, emitted once as a list.
 */
package com.telnelia.whitelabelblank.address.suggest

import com.telnelia.whitelabelblank.model.order.address.Address
import io.reactivex.Single

interface HouseAddressUseCase {
    fun getAutocomplete(street: Address): Single<List<Address>>
}
