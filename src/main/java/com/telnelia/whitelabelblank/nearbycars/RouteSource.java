package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.address.Address;
import com.google.android.gms.maps.model.LatLng;

import f.a.u;

import java.util.List;

public interface RouteSource {
    u<List<LatLng>> getRoute(List<Address> list);
}
