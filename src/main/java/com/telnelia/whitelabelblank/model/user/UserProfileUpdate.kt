/*
 * Gson request body for a profile update. The patch value tags it as NAME or ADDRESS, and the
 * nullable fields carry the name parts or the starting route address under the server's field
 * names.
 */
package com.telnelia.whitelabelblank.model.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

data class UserProfileUpdate(
		@SerializedName("patch")
		private val patch: PatchType,
		@SerializedName("user_first_name")
		private val firstName: String?,
		@SerializedName("user_middle_name")
		private val middleName: String?,
		@SerializedName("user_last_name")
		private val lastName: String?,
		@SerializedName("route_address_from")
		private val addressStreetFrom: String?,
		@SerializedName("route_address_number_from")
		private val addressBuildingFrom: String?,
		@SerializedName("route_address_entrance_from")
		private val addressEntranceFrom: String?,
		@SerializedName("route_address_apartment_from")
		private val addressApartmentFrom: String?
) {

	/**
	 * Keeps the constant names through code shrinking, since Gson serializes enums by name.
	 */
	@Keep
	enum class PatchType {
		NAME,
		ADDRESS
	}

}
