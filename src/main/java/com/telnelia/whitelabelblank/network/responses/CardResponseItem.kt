/*
 * Maps one card's cardGuid and cardMask keys onto read-only properties.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

data class CardResponseItem(
    @SerializedName("cardGuid") val cardGuid: String,
    @SerializedName("cardMask") val cardMask: String
)
