/*
 * Request body carrying only the app registration token.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class CredentialRequest(
    @SerializedName("app_registration_token")
    private val appRegistrationToken: String
)
