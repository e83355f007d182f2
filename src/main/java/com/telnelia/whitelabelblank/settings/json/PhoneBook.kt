package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * A city's phones
 */
data class PhoneBook(@SerializedName("phones") var phones: List<PhonesItem>)
