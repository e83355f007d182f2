package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.CarPosition;

import f.a.l;

public interface CarPositionSource {
    l<CarPosition> getCarPosition(String str);
}
