/*
 * Retrofit route request: each points entry becomes a repeated Point query parameter, added after
 * GetRoutePoints=true.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.order.address.directions.DirectionsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface MapServiceAPI{
    @GET("/api/routes?GetRoutePoints=true")
    fun getDirections(@Query("Point") points : Array<String>) : Single<DirectionsResponse>
}
