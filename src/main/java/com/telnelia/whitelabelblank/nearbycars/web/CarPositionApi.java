package com.telnelia.whitelabelblank.nearbycars.web;

import com.telnelia.whitelabelblank.nearbycars.CarPositionSource;
import com.telnelia.whitelabelblank.model.order.CarPosition;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import f.a.l;
import f.a.u;

public class CarPositionApi implements CarPositionSource {
    WebOrdersAPI api;

    public CarPositionApi(WebOrdersAPI webOrdersAPI) {
        this.api = webOrdersAPI;
    }

    /**
     * Copies latitude, longitude, bearing and status from the response into a CarPosition, in that
     * constructor order.
     */
    @Override
    public l<CarPosition> getCarPosition(String str) {
        return this.api.getCarPosition(str).r(f.a.f0.a.a())
                .i(response -> u.j(new CarPosition(response.getLatitude(), response.getLongitude(), response.getBearing(), response.getStatus()))).t();
    }
}
