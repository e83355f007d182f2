/*
 * Holds a car's coordinates, status and bearing, which Gson reads from the lat, lng, status and
 * bearing keys. The setters are private, so outside code can read the values but not assign them.
 * equals and hashCode both rely on the exact bit patterns of the floating fields, which keeps the
 * two consistent.
 */
package com.telnelia.whitelabelblank.network.responses

import com.telnelia.whitelabelblank.model.order.CarPosition
import com.google.gson.annotations.SerializedName

class CarPositionResponse {
    @SerializedName("lat")
    var latitude: Double = 0.0
        private set

    @SerializedName("lng")
    var longitude: Double = 0.0
        private set

    @SerializedName("status")
    var status: CarPosition.CarPositionStatus? = null
        private set

    @SerializedName("bearing")
    var bearing: Float = 0.toFloat()
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarPositionResponse) return false

        val that = other as CarPositionResponse?

        if (java.lang.Double.compare(that!!.latitude, latitude) != 0) return false
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches the doubleToLongBits hashing below.
        if (java.lang.Double.compare(that.longitude, longitude) != 0) return false
        // Kotlin's != calls equals here, so two null statuses count as equal.
        if (status != that.status) return false
        return java.lang.Float.compare(that.bearing, bearing) == 0

    }

    override fun hashCode(): Int {
        var result: Int
        // Folds the 64-bit pattern into an Int by xoring its high and low halves, the same scheme
        // Double.hashCode uses.
        var temp = java.lang.Double.doubleToLongBits(latitude)
        result = (temp xor temp.ushr(32)).toInt()
        temp = java.lang.Double.doubleToLongBits(longitude)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        result = 31 * result + (status?.hashCode() ?: 0)
        // floatToIntBits already yields an Int, so bearing needs no folding.
        result = 31 * result + java.lang.Float.floatToIntBits(bearing)
        return result
    }

    override fun toString(): String {
        return "CarPositionResponse(" +
                "lat=" + latitude + ", " +
                "lng=" + longitude + ", " +
                "status=" + status + ", " +
                "bearing=" + bearing + ")"
    }
}
