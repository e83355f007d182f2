/*
 * Turns typed search text into suggested addresses, emitted once as a list.
 */
package com.telnelia.whitelabelblank.address.suggest

import com.telnelia.whitelabelblank.model.order.address.Address
import io.reactivex.Single

interface ServerAddressUseCase {
    fun getAutocomplete(text: String): Single<List<Address>>
}
