package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * Getting cities list data entity
 */

data class CitiesItem(
    @SerializedName("uid") var uid: String,
    @SerializedName("city") var city: String,
    @SerializedName("phoneBook") var phoneBook: PhoneBook,
    @SerializedName("columnId") var columnId: Int = 0,
    @SerializedName("lat") var lat: Double = 0.0,
    @SerializedName("lng") var lng: Double = 0.0,
    @SerializedName("otherPhone") var otherPhone: Boolean = false,
    @SerializedName("nearbyCars") var nearbyCars: Boolean = false,
    @SerializedName("paymentTypes") var paymentTypes: Boolean = false,
    @SerializedName("bonuses") var bonuses: Boolean = false,
    @SerializedName("customization") var customization: Customization? = null,
    @SerializedName("demoAccessToken") var demoAccessToken: String? = null
)
