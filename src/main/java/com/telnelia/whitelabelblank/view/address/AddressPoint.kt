/*
 * Wraps an AddressItem so that toString yields only its address text.
 */
package com.telnelia.whitelabelblank.view.address

import com.telnelia.whitelabelblank.network.responses.AddressItem

class AddressPoint(val point: AddressItem) {
    override fun toString(): String {
        return "${point.address}"
    }
}
