/*
 * Gson model of the user profile, with the three name parts mapped to their user_*_name keys and
 * bonuses and balance kept as doubles.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Name keys as in UserProfileUpdate. balance is negative while money is owed.
 */
data class UserProfileResponse(
    @SerializedName("phone") val phone: String = "",
    @SerializedName("user_first_name") val name: String? = null,
    @SerializedName("user_middle_name") val middleName: String? = null,
    @SerializedName("user_last_name") val lastName: String? = null,
    val corporateAccount: CorporateAccount? = null,
    val bonuses: Double = 0.0,
    val balance: Double = 0.0
) {
    /**
     * bonus and bonusesSum both return bonuses, so callers may use any of the three names.
     */
    val bonus get() = bonuses
    val bonusesSum get() = bonuses
}
