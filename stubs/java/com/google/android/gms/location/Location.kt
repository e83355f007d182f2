// Stand-in for Play services' fused location client: answers the newest last known location that Android's LocationManager holds.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {
    fun getLastLocation(): Task<Location?> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The task is already complete when it is returned, unlike Play services, whose
        // last-location task completes later.
        return Tasks.forResult(
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        )
    }
}
