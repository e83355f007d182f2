package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * Getting full taxi service info
 **/
data class TaxiServiceSettingsEntity(
    @SerializedName("defaultCity") var defaultCity: String,
    @SerializedName("cities") var cities: List<CitiesItem?>,
    @SerializedName("email") var email: String? = null,
    @SerializedName("aboutUs") var aboutUs: String? = null,
    @SerializedName("userAgreement") var userAgreement: String? = null
)
