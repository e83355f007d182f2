/*
 * Gson model that reads only the user's first name from user_first_name.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

data class ProfileResponse(@SerializedName("user_first_name") val profileName: String = "")
