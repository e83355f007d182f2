/*
 * Gson model of a directions reply, holding the route as a list of points.
 */
package com.telnelia.whitelabelblank.model.order.address.directions

import com.google.gson.annotations.SerializedName

data class DirectionsResponse(

	@field:SerializedName("points")
	val points: List<PointsItem>? = null

)
