/*
 * Parses a nearby car's lat and lng; toLocation copies them and the title into a plain
 * CarLocation.
 */
package com.telnelia.whitelabelblank.model.order

import com.google.gson.annotations.SerializedName

data class NearbyCarEntry(
    @SerializedName("lat") val lat: Double = 0.0,
    @SerializedName("lng") val lng: Double = 0.0,
    val title: String? = null
) {
    fun toLocation() = CarLocation(lat, lng, title)

    data class CarLocation(val lat: Double, val lng: Double, val title: String?)
}
