/*
 * Gson model of per-city customization, where every field is nullable so that absent keys stay
 * null.
 */
package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

data class Customization(
    @SerializedName("disabledOrderType") val disabledOrderType: String? = null,
    @SerializedName("disabledOptions") val disabledOptions: List<String>? = null,
    @SerializedName("disabledCarTypes") val disabledCarTypes: List<String>? = null
)
