package com.telnelia.whitelabelblank.nearbycars;

import com.google.android.gms.maps.model.LatLng;

import f.a.u;

public interface UserLocationSource {
    u<LatLng> getCurrentLocation();
}
