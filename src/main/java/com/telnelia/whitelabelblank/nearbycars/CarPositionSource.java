/*
 * Contract for observing a car's position for a given order uid as a reactive stream.
 */
package com.telnelia.whitelabelblank.nearbycars;

import com.telnelia.whitelabelblank.model.order.CarPosition;

import io.reactivex.Observable;

public interface CarPositionSource {
    Observable<CarPosition> getCarPosition(String orderUid);
}
