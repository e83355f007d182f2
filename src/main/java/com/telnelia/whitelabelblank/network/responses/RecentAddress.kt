package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Keys as in Address.
 */
data class RecentAddress(
    @SerializedName("name") val name: String?,
    @SerializedName("number") val number: String?,
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lng") val lng: Double?
)
