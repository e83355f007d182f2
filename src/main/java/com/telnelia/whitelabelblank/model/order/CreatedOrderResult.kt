/*
 * Reads dispatching_order_uid from a create-order response; a missing key leaves an empty id.
 */
package com.telnelia.whitelabelblank.model.order

import com.google.gson.annotations.SerializedName

data class CreatedOrderResult(@SerializedName("dispatching_order_uid") val orderUid: String = "")
