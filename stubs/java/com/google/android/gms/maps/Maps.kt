// Stand-in for Play services' Google map (no map renderer here): draws nothing, keeps the camera and what was drawn so tests can read them back.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.*

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val map = GoogleMap()

    fun getMapAsync(callback: OnMapReadyCallback) {
        map.handler.post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap internal constructor() {
    internal val handler = Handler(Looper.getMainLooper())
    private var idleListener: OnCameraIdleListener? = null
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()

    /** Moves at once; the idle listener hears of it on the main looper, as after a real camera move. */
    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.move(cameraPosition)
        handler.post { idleListener?.onCameraIdle() }
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        idleListener = listener
    }

    /** This map is always loaded, so the callback runs at once. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback) = callback.onMapLoaded()

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {}

    fun addMarker(options: MarkerOptions) = options.marker.copy().also { it.mapMarkers = markers; markers += it }

    fun addPolyline(options: PolylineOptions) = options.polyline.copy().also { polylines += it }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMapLoadedCallback {
        fun onMapLoaded()
    }
}

class UiSettings internal constructor() {
    var isCompassEnabled = true
    var isRotateGesturesEnabled = true
    var isZoomControlsEnabled = true
    var isIndoorLevelPickerEnabled = true
    var isMyLocationButtonEnabled = true
    var isMapToolbarEnabled = true
}

class CameraUpdate internal constructor(internal val move: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    /** Centres on the bounds and keeps the zoom (no view size to fit them to here). */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { CameraPosition(bounds.center, it.zoom) }
}
