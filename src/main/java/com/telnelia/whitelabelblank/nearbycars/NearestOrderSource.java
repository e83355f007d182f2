/*
 * Contract for finding the address nearest to a latitude and longitude pair, emitted once.
 */
package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.address.Address;

import io.reactivex.Single;

public interface NearestOrderSource {
    Single<Address> findNearest(double lat, double lng);
}
