/*
 * Requests a route through the given addresses from MapServiceAPI and converts the returned points
 * into LatLng values. Addresses become coordinate strings in list order and go out in one request.
 * The points in the response become the result list.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import com.telnelia.whitelabelblank.nearbycars.RouteSource;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.order.address.directions.PointsItem;
import com.telnelia.whitelabelblank.network.MapServiceAPI;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DirectionsApi implements RouteSource {
    private final MapServiceAPI api;

    public DirectionsApi(MapServiceAPI mapServiceAPI) {
        this.api = mapServiceAPI;
    }

    /**
     * Formats each address as lat,lng with Locale.US, so the decimal separator is always a dot. %f
     * gives six decimals; for example, 50.45 and 30.5236 become 50.450000,30.523600.
     */
    private String[] toCoordinateStrings(List<Address> addresses) {
        List<String> coordinates = new ArrayList<>();
        for (Address address : addresses) {
            coordinates.add(String.format(Locale.US, "%f,%f", address.getLat(), address.getLng()));
        }
        return (String[]) coordinates.toArray(new String[addresses.size()]);
    }

    @Override
    public Single<List<LatLng>> getRoute(List<Address> list) {
        String[] coordinates = toCoordinateStrings(list);
        // doOnError only logs. It sits before flatMap, so it sees request failures but not the
        // null-points error raised below.
        return this.api.getDirections(coordinates).doOnError(error -> error.printStackTrace())
                        .flatMap(response -> {
                            // A response with no points list fails the Single. Points with a null
                            // latitude or longitude are skipped one by one, so a response whose
                            // points all lack coordinates succeeds with an empty route.
                            if (response.getPoints() == null) {
                                return Single.error(new Throwable("Direction points are null"));
                            }
                            List<LatLng> routePoints = new ArrayList<>();
                            for (PointsItem point : response.getPoints()) {
                                if (point.getLat() == null || point.getLng() == null) {
                                    continue;
                                }
                                routePoints.add(new LatLng(point.getLat().doubleValue(), point.getLng().doubleValue()));
                            }
                            return Single.just(routePoints);
                        });
    }
}
