/*
 * Gson model of the reply that carries the phone_hash value.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

data class PhoneHashResponse(@SerializedName("phone_hash") val phoneHash: String = "")
