/*
 * Request body that submits a confirmation code for a phone number.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class SubmitSmsRequest(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("confirm_code")
    private val confirmCode: String
)
