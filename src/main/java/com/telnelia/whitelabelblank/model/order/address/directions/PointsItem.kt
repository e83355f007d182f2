/*
 * One route point from a directions reply; each coordinate is nullable and defaults to null.
 */
package com.telnelia.whitelabelblank.model.order.address.directions

import com.google.gson.annotations.SerializedName

data class PointsItem(

	@field:SerializedName("lng")
	val lng: Double? = null,

	@field:SerializedName("lat")
	val lat: Double? = null

)
