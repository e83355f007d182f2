/*
 * Account flags and extra charge lists, each with a default. isCardPayment and
 * isNearbyCarsAvailable repeat two of the flags, and the two custom charge fields default to null.
 */
package com.telnelia.whitelabelblank.network.responses

import com.telnelia.whitelabelblank.utils.ExtraChargeType

data class AccountResponse(
    val cardPayment: Boolean = false,
    val isNearbyCarsEnabled: Boolean = false,
    val customChargesFirst: Boolean? = null,
    val extraChargeTypes: List<ExtraChargeType> = emptyList(),
    val customExtraCharges: List<CustomExtraCharge>? = null
) {
    val isCardPayment get() = cardPayment
    val isNearbyCarsAvailable get() = isNearbyCarsEnabled
}
