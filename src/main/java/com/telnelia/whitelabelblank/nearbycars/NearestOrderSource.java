package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.address.Address;

import f.a.u;

public interface NearestOrderSource {
    u<Address> findNearest(double lat, double lng);
}
