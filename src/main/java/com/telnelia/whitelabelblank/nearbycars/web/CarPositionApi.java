/*
 * Fetches one car position for an order from WebOrdersAPI and converts the response into a
 * CarPosition model.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import com.telnelia.whitelabelblank.nearbycars.CarPositionSource;
import com.telnelia.whitelabelblank.model.order.CarPosition;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Observable;
import io.reactivex.Single;

public class CarPositionApi implements CarPositionSource {
    WebOrdersAPI api;

    public CarPositionApi(WebOrdersAPI webOrdersAPI) {
        this.api = webOrdersAPI;
    }

    @Override
    public Observable<CarPosition> getCarPosition(String orderUid) {
        // subscribeOn moves the request to the computation scheduler. The Single becomes an
        // Observable that emits one CarPosition and completes, so fresh positions need fresh
        // subscriptions.
        return this.api.getCarPosition(orderUid).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(response -> Single.just(new CarPosition(response.getLatitude(), response.getLongitude(), response.getBearing(), response.getStatus()))).toObservable();
    }
}
