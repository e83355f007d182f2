/*
 * Request body pairing a card uid with an amount, which is sent as a JSON number.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class RepaymentRequest(
    @SerializedName("card_uid")
    private val cardUid: String,
    @SerializedName("amount")
    private val amount: Double
)
