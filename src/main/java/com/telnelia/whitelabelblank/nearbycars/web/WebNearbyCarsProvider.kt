/*
 * Fetches nearby car entries from the web orders API and converts them to CarLocation values,
 * keeping the server's order.
 */
package com.telnelia.whitelabelblank.nearbycars.web

import com.telnelia.whitelabelblank.model.order.NearbyCarEntry
import com.telnelia.whitelabelblank.nearbycars.NearbyCarsProvider
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import io.reactivex.Single

class WebNearbyCarsProvider(private val webOrdersAPI: WebOrdersAPI) : NearbyCarsProvider {

	override fun getNearestCars(latitude: Double, longitude: Double, provCode: Int, cityCode: Int): Single<List<NearbyCarEntry.CarLocation>> {
		// take(5) keeps only the first five entries: eight entries give five, three give three,
		// and an empty answer gives an empty list.
		return webOrdersAPI.getNearestCarsLocation(latitude, longitude, provCode, cityCode)
			.toObservable()
			.flatMapIterable { it.validate() }
			.map { toCarLocation(it) }
			.take(5)
			.toList()
	}

	private fun toCarLocation(entry: NearbyCarEntry): NearbyCarEntry.CarLocation = entry.toLocation()

	/**
	 * Passes every entry through unchanged, so nothing is dropped before the limit of five.
	 */
	private fun List<NearbyCarEntry>.validate(): Iterable<NearbyCarEntry> {
		return asIterable()
	}
}
