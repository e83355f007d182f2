/*
 * Has the same fields as SubmitSmsRequest plus the app registration token, which is written under
 * app_registration_token.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class SubmitSmsWithTokenRequest(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("confirm_code")
    private val confirmCode: String,
    @SerializedName("app_registration_token")
    private val appRegistrationToken: String
)
