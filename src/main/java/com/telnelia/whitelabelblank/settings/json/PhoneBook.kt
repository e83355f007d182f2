package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * Phones of one city
 */
data class PhoneBook(
    @SerializedName("phones") var phones: List<PhonesItem>
)
