/*
 * Contract for getting the user's current position once as a LatLng.
 */
package com.telnelia.whitelabelblank.nearbycars;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

public interface UserLocationSource {
    Single<LatLng> getCurrentLocation();
}
