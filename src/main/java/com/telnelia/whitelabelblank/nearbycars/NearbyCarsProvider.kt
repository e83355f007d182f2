/*
 * Contract for fetching locations of cars near a coordinate, for a given provCode and cityCode.
 */
package com.telnelia.whitelabelblank.nearbycars

import com.telnelia.whitelabelblank.model.order.NearbyCarEntry
import io.reactivex.Single

interface NearbyCarsProvider {
	fun getNearestCars(latitude: Double, longitude: Double, provCode: Int, cityCode: Int): Single<List<NearbyCarEntry.CarLocation>>
}
