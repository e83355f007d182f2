/*
 * Draws nearby cars on a Google map. Every call wipes the map, then adds one centred marker per
 * car location, using the given icon and the car's title. With a null map nothing is drawn.
 */
package com.telnelia.whitelabelblank.utils.maps

import com.telnelia.whitelabelblank.model.order.NearbyCarEntry
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

object DriverMarkers {
fun showDriverMarkers(driverCarPositions: List<NearbyCarEntry.CarLocation>, map: GoogleMap?, iconRes: Int) {
    // GoogleMap.clear() removes every marker and overlay on the map, not only earlier car markers.
    clearMap(map)
    map?.let { googleMap ->
        driverCarPositions.forEach {
            addMarker(googleMap, it, iconRes)
        }
    }
}

fun clearMap(map: GoogleMap?) {
    map?.clear()
}


private fun addMarker(map: GoogleMap, carLocation: NearbyCarEntry.CarLocation, iconRes: Int): Marker? {
    return map.addMarker(createMarkerOptions(carLocation, iconRes))
}


private fun createMarkerOptions(carLocation: NearbyCarEntry.CarLocation, iconRes: Int): MarkerOptions = MarkerOptions().apply {
    this.position(LatLng(carLocation.lat, carLocation.lng))
    this.title(carLocation.title)
    this.icon(BitmapDescriptorFactory.fromResource(iconRes))
    // A zIndex of 1 draws car markers above markers left at the default zIndex of 0.
    this.zIndex(1f)
    this.anchor(0.5f, 0.5f)
}
}
