/*
 * Represents an address entry that Gson fills from JSON or that code builds locally. It carries
 * both a numeric type read from the type key and an AddressType enum that has no explicit key. The
 * secondary constructors keep type equal to addressType.value, and fromValue maps a number back to
 * its enum.
 */
package com.telnelia.whitelabelblank.network.responses

import androidx.annotation.Keep
import com.telnelia.whitelabelblank.model.order.address.Address
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AddressItem(
    @SerializedName("favorite_address_uid") val uid: String?,
    @SerializedName("alias") var alias : String?,
    @SerializedName("comment") var comment : String?,
    var addressType : AddressType?,
    @SerializedName("entrance") var entrance : Int?,
    @SerializedName("address") var address : Address?,
    @SerializedName("type") var type : Int?,
    var position: Int = 0
) : Serializable, Comparable<AddressItem> {

    /**
     * Uses an empty Address rather than null, and type mirrors the enum, so WORK gives type 2.
     */
    constructor(addressType: AddressType) : this(null, null, null, addressType, null, Address(), addressType.value, 0)
    constructor(addressType: AddressType, address: Address?) : this(null, null, null, addressType, null, address, addressType.value, 0)
    /**
     * Defaults to OTHER, so type becomes 7 and position stays 0.
     */
    constructor(address: Address?) : this(AddressType.OTHER, address)
    /**
     * This is the only secondary constructor that sets position; type is OTHER's value, 7.
     */
    constructor(address: Address?, position: Int): this(null, null, null, AddressType.OTHER, null, address, AddressType.OTHER.value, position)

    @Keep
    enum class AddressType(val value: Int) {

        HOME(1),
        WORK(2),
        FAVORITE(3),
        RECENT(4),
        SERVER(5),
        VIA_CITY(6),
        OTHER(7);

        companion object {
            /**
             * Scans the constants linearly. A null value, or a number with no match such as 8,
             * returns null.
             */
            fun fromValue(value: Int?): AddressType? {
                for (typeValue in values()) {
                    if (value != null && typeValue.value == value) {
                        return typeValue
                    }
                }
                return null
            }
        }
    }


    /**
     * Orders items by the enum's declaration order, HOME first. compareValues puts a null
     * addressType before any value.
     */
    override fun compareTo(other: AddressItem): Int {
        return compareValues(addressType, other.addressType)
    }
}
