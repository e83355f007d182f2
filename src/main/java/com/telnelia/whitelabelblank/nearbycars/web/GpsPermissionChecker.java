/*
 * Checks that the fine location permission is granted and the GPS provider is on, and reports the
 * first failing condition as a Completable error. The check runs on each subscription, not when
 * requireLocation is called.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;

public class GpsPermissionChecker implements LocationPermissionChecker {
    private final Context context;

    public GpsPermissionChecker(Context context) {
        this.context = context;
    }

    private boolean isGpsDisabled() {
        // location and gps are the platform names of the location system service and the GPS
        // provider.
        return !((LocationManager) context.getApplicationContext().getSystemService("location")).isProviderEnabled("gps");
    }

    private boolean isPermissionDenied() {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Boolean result only satisfies fromCallable and is discarded. Because the permission
     * check comes first, a denied permission is reported even when GPS is also off.
     */
    private Object verifyAccess() throws Exception {
        // Check permission first
        if (isPermissionDenied()) {
            throw new PermissionDeniedException();
        }

        // Then check GPS status
        if (isGpsDisabled()) {
            throw new LocationDisabledException();
        }

        return Boolean.TRUE;
    }

    @Override
    public io.reactivex.Completable requireLocation() {
        return io.reactivex.Completable.fromCallable(() -> verifyAccess());
    }
}
