/*
 * Gets the user's position once: the last known device location, or the centre of the session's
 * city when the device has none. Calls made while a lookup is pending share one SingleSubject and
 * one location request. Both fields are reset when the location arrives, so the next call starts a
 * new lookup.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.nearbycars.UserLocationSource;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.subjects.SingleSubject;
import io.reactivex.Single;

public class UserLocationProvider implements UserLocationSource {
    private final Context context;
    private final LocationPermissionChecker permission;
    private final UserSession user;
    private final SettingsManager geocoder;
    /**
     * Non-null while a lookup is pending. getCurrentLocation reuses it, so concurrent callers get
     * the same result.
     */
    private SingleSubject<LatLng> pending;
    private FusedLocationProviderClient fusedClient;

    public UserLocationProvider(Context context, LocationPermissionChecker locationPermission, SettingsManager settingsManager, UserSession userSession) {
        this.context = context;
        this.permission = locationPermission;
        this.geocoder = settingsManager;
        this.user = userSession;
    }

    private void onLocation(Location location) {
        if (location != null) {
            pending.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            // With no device location, it falls back to the city centre from SettingsManager, but
            // only when the session has a city.
            if (user.getCity() != null) {
                pending.onSuccess(geocoder.getCityCenter(user.getCity()));
            }
        }
        // Both fields are cleared after answering, so a later call creates a new subject and asks
        // the provider again instead of replaying this value.
        pending = null;
        fusedClient = null;
    }

    private void requestLocation() throws Exception {
        // A non-null client means a getLastLocation call is already in flight. A second caller
        // then waits on the same result instead of adding another listener.
        if (fusedClient == null) {
            fusedClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
            fusedClient.getLastLocation().addOnSuccessListener(location -> onLocation(location));
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public Single<LatLng> getCurrentLocation() {
        if (pending == null) {
            pending = SingleSubject.create();
        }
        return permission.requireLocation()
                .doOnComplete(() -> requestLocation())
                .andThen(pending);
    }
}
