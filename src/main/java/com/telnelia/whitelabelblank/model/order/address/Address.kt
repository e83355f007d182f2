/*
 * Models an address with an optional name, house number and coordinates, for Gson and Java
 * serialization. The companion predicates classify an instance and accept null, and toString picks
 * its form from them. isEmpty, needsDetails and needsStartEllipsis only delegate to those
 * predicates.
 */
package com.telnelia.whitelabelblank.model.order.address

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Address(
        @SerializedName("name")
        var name: String?,
        @SerializedName("number")
        var number: String?,
        @SerializedName("lat")
        val lat: Double?,
        @SerializedName("lng")
        val lng: Double?
) : Serializable {

    constructor() : this(null, null, null, null)

    constructor(name: String?) : this(name, null, null, null)

    constructor(name: String?, lat: Double?, lng: Double?) : this(name, null, lat, lng)

    override fun toString(): String {
        return when {
            // A blank address prints as "", and one with a number prints as the name, a space,
            // then the number. A point without a name prints as a space.
            isBlank(this) -> ""
            hasNumber(this) -> "$name $number"
            else -> "${name.orEmpty()} "
        }
    }

    companion object {
        /**
         * A name of "" still counts as present here, but a blank number counts as absent. A null
         * address is blank.
         */
        fun isBlank(address: Address?): Boolean {
            return (address?.name == null && address?.number.isNullOrBlank()
                    && address?.lat == null && address?.lng == null)
        }

        fun hasNumber(address: Address?): Boolean {
            return address?.number.isNullOrBlank().not()
        }

        fun isNameOnly(address: Address?): Boolean {
            // True for Address("Main"), false once a number or any coordinate is set.
            return (address?.name != null && address.number.isNullOrBlank()
                    && address.lat == null && address.lng == null)
        }

        fun isEmpty(address: Address?) = isBlank(address)
        /**
         * Unlike isBlank, this also rejects an empty or whitespace name.
         */
        fun isValid(address: Address?) = !address?.name.isNullOrBlank()
        fun needsDetails(address: Address?) = isNameOnly(address)
        fun needsStartEllipsis(address: Address?) = hasNumber(address)
    }

}
