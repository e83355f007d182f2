/*
 * Request body for requesting an SMS code. Note that columnId is serialized under the camelCase
 * key taxiColumnId.
 */
package com.telnelia.whitelabelblank.network.request

import com.google.gson.annotations.SerializedName

data class GetSmsCodeRequest(
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("taxiColumnId")
    private val columnId: Int,
    @SerializedName("appHash")
    private val appHash: String
)
