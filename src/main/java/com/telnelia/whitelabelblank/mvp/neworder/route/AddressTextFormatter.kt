package com.telnelia.whitelabelblank.mvp.neworder.route

import com.telnelia.whitelabelblank.model.order.address.Address

/**
 * Splits an address at its first comma: "Central Station, Main st 5" gives "Central Station" and
 * "Main st 5". Without a comma there is no secondary line.
 */
object AddressTextFormatter {
    fun getMainLineText(address: Address) = address.toString().substringBefore(",").trim()

    fun getSecondaryLineText(address: Address) =
        address.toString().substringAfter(",", "").trim().ifEmpty { null }
}
