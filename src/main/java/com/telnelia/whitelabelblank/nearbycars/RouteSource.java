/*
 * Contract for turning an ordered list of addresses into route points for a map, emitted once as a
 * list of LatLng.
 */
package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.address.Address;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import java.util.List;

public interface RouteSource {
    Single<List<LatLng>> getRoute(List<Address> list);
}
