// Stand-in for Play services' map model classes (see maps/Maps.kt): plain values.
package com.google.android.gms.maps.model

/**
 * This stub keeps latitude and longitude exactly as given, whereas Play services' LatLng clamps
 * latitude to -90..90 and wraps longitude into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points += point }

        fun build() = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}

data class BitmapDescriptor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

data class Marker(
    var position: LatLng? = null,
    var title: String? = null,
    var icon: BitmapDescriptor? = null,
    var zIndex: Float = 0f,
    var rotation: Float = 0f,
    var isVisible: Boolean = true
) {
    internal var mapMarkers: MutableList<Marker>? = null

    /** Takes the marker off the map it was added to. */
    fun remove() {
        mapMarkers?.removeIf { it === this }
    }
}

class MarkerOptions {
    internal val marker = Marker()

    fun position(position: LatLng) = apply { marker.position = position }
    fun title(title: String?) = apply { marker.title = title }
    fun icon(icon: BitmapDescriptor?) = apply { marker.icon = icon }
    fun zIndex(zIndex: Float) = apply { marker.zIndex = zIndex }
    fun rotation(rotation: Float) = apply { marker.rotation = rotation }
    /**
     * This stub ignores the anchor, whereas Play services' MarkerOptions keeps it for the marker
     * it creates.
     */
    fun anchor(u: Float, v: Float) = this
}

data class Polyline(var points: List<LatLng> = listOf(), var width: Float = 10f, var color: Int = -0x1000000)

class PolylineOptions {
    internal val polyline = Polyline()

    fun addAll(points: Iterable<LatLng>) = apply { polyline.points += points }
    fun width(width: Float) = apply { polyline.width = width }
    fun color(color: Int) = apply { polyline.color = color }
}
