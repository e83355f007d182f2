/*
 * Holds one extra charge's id and name, which Gson reads from the capitalized Id and Name keys.
 * The setters are private, so other code only reads the values. equals, hashCode and toString each
 * use exactly these two fields.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Параметры нестандартной доплаты
 */
class CustomExtraCharge {
    /**
     * Unité de donné – Id
     */
    @SerializedName("Id")
    var chargeId: Int = 0
        private set

    /**
     * Unité de donné – Nom
     */
    @SerializedName("Name")
    var chargeName: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomExtraCharge) return false

        if (this.chargeId != other.chargeId) return false
        if (this.chargeName != other.chargeName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chargeId
        // Uses the usual 31-multiplier mix, so id 5 with a null name hashes to 31*5+0 = 155.
        result = 31 * result + (chargeName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CustomExtraCharge" +
                "(id=" + chargeId + ", " +
                "name=" + chargeName + ")"
    }
}
