/*
 * Carries a request body that Gson serialises from its two private fields under the keys id and
 * amount. Equality and hashing use both fields.
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

class PriceChangeRequest(
    @field:SerializedName("id") private val id: String,
    @field:SerializedName("amount") private val amount: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceChangeRequest) return false

        if (id != other.id) return false
        // Amounts compare exactly as Doubles, so 10.0 and 10.000001 make different requests.
        if (amount != other.amount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + amount.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddPriceChangeRequest(id=$id, amount=$amount)"
    }
}
