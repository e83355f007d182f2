/*
 * Gson model of one phone entry, with its type read into an enum by constant name.
 */
package com.telnelia.whitelabelblank.settings.json

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Dispatcher phones data entity
 */

data class PhonesItem(
    @SerializedName("phone") var phone: String,
    @SerializedName("availableInOrder") var availableInOrder: Boolean = false,
    @SerializedName("type") var type: PhoneType
) {
    @Keep
    enum class PhoneType { dispatcher, techsupport }
}
