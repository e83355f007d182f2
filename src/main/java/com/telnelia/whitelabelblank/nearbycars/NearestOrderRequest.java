package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.address.Address;

import f.a.u;

public interface NearestOrderRequest {
    void cancel();

    u<Address> observe();
}
