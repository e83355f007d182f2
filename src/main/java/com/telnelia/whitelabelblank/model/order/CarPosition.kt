/*
 * Holds one car location sample: latitude, longitude, bearing and a GPS status, compared by value.
 * equals checks all four fields, and hashCode combines the same four in that order using the
 * multiply-by-31 chain. toString prints every field.
 */
package com.telnelia.whitelabelblank.model.order

import androidx.annotation.Keep

class CarPosition(
    val lat : Double,
    val lng : Double,
    val bearing : Float,
    val status : CarPositionStatus) {

    @Keep
    enum class CarPositionStatus {
        gpsOk,
        gpsExpired,
        gpsUnavailable
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarPosition) return false

        if (lat != other.lat) return false
        if (lng != other.lng) return false
        if (bearing != other.bearing) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lng.hashCode()
        result = 31 * result + bearing.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarPosition(lat=$lat, lng=$lng, bearing=$bearing, status=$status)"
    }

}
