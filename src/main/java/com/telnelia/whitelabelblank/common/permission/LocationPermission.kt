/*
 * Requests ACCESS_FINE_LOCATION with request code 1. The requested flag lives in the companion
 * object, so all instances share it, and later calls do nothing unless the calling instance has
 * forceRequest set.
 */
package com.telnelia.whitelabelblank.common.permission

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

class LocationPermission {

    companion object {
        private var permissionRequested = false
    }

    private var forceRequest: Boolean = false
    var isForceRequest: Boolean
        get() = forceRequest
        set(value) { forceRequest = value }

    fun requestLocation(activity: Activity) {
        if(!permissionRequested || forceRequest) {
            permissionRequested = true
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1)
        }
    }

    /**
     * Writes the same field as isForceRequest, but returns this so it can be chained before
     * requestLocation.
     */
    fun setForceRequest(forceRequest: Boolean): LocationPermission {
        this.forceRequest = forceRequest
        return this
    }
}
