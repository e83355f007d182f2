/*
 * Request body for authenticating with a phone number and its hash. Gson writes each private field
 * under its SerializedName key, and userFirstName is the only nullable one.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class AuthWithPhoneHashRequest(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("phone_hash")
    private val phoneHash: String,
    @SerializedName("app_registration_token")
    private val appRegistrationToken: String,
    @SerializedName("user_first_name")
    private val userFirstName: String?
)
