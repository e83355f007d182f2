/*
 * Maps a cancel-order response from JSON through Gson. The uid is private and is used only by
 * equals, hashCode and toString. The result code stays 0 when the key is absent, and its setter is
 * private, so only deserialisation fills it.
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

class CancelOrderResponse {
    @field:SerializedName("dispatching_order_uid")
    private var dispatchingOrderUid: String? = null

    @field:SerializedName("order_client_cancel_result")
    var orderClientCancelResult = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CancelOrderResponse) return false

        if (dispatchingOrderUid != other.dispatchingOrderUid) return false
        if (orderClientCancelResult != other.orderClientCancelResult) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dispatchingOrderUid?.hashCode() ?: 0
        // Standard 31-multiplier combination; a null uid contributes 0, e.g. null uid and result 2
        // hash to 2.
        result = 31 * result + orderClientCancelResult
        return result
    }

    override fun toString(): String {
        return "CancelOrderResponse(dispatchingOrderUid=$dispatchingOrderUid, orderClientCancelResult=$orderClientCancelResult)"
    }
}
