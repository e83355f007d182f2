/*
 * Finds the address closest to a point from a geo lookup that returns both street houses and named
 * objects. findNearest queries WebOrdersAPI. resolveNearest then takes the closest house across
 * all streets and the closest object, and keeps whichever is nearer. It falls back to an empty
 * Address when neither exists. Distances are straight-line values in raw latitude and longitude
 * degrees and are used only to compare candidates.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.model.GeoResponse;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;

import java.util.List;

public class WebNearestOrderSource implements NearestOrderSource {
    private final WebOrdersAPI api;

    public WebNearestOrderSource(WebOrdersAPI webOrdersAPI) {
        this.api = webOrdersAPI;
    }

    /**
     * Scans every object and keeps the one at the smallest distance. Strict less-than means the
     * first of equally distant objects wins, and an empty list returns null.
     */
    private Address closestFromNearby(List<GeoResponse.GeoObjects.GeoObject> list, double d, double d2) {
        Address address = null;
        double d3 = Double.MAX_VALUE;
        for (GeoResponse.GeoObjects.GeoObject geoObject : list) {
            double nearbyDistance = nearbyDistance(geoObject, d, d2);
            if (nearbyDistance < d3) {
                address = new Address(geoObject.getName(), Double.valueOf(geoObject.getLat()), Double.valueOf(geoObject.getLng()));
                d3 = nearbyDistance;
            }
        }
        return address;
    }

    /**
     * A null argument means that side had no candidate. Ties go to the first argument, which
     * resolveNearest passes as the house result. For example, for a point at 0,0, a house at
     * 0.003,0.004 is 0.005 away and an object at 0.006,0.008 is 0.01 away, so the house wins.
     */
    private Address closerOf(Address address, Address address2, double d, double d2) {
        if (address == null && address2 == null) {
            return null;
        }
        if (address == null) {
            return address2;
        }
        if (address2 == null) {
            return address;
        }
        if (orderDistance(address2, d, d2) < orderDistance(address, d, d2)) {
            return address2;
        }
        return address;
    }

    /**
     * Checks every house of every street and builds the Address from the street name, the house
     * number and the house coordinates. An empty list, or streets with no houses, gives null.
     */
    private Address closestFromRoutes(List<GeoResponse.GeoStreets.Street> list, double d, double d2) {
        Address address = null;
        double d3 = Double.MAX_VALUE;
        for (GeoResponse.GeoStreets.Street street : list) {
            for (GeoResponse.GeoStreets.Street.House house : street.getHouses()) {
                double distance = distancePre(house, d, d2);
                if (distance < d3) {
                    address = new Address(street.getName(), house.getHouse(), Double.valueOf(house.getLat()), Double.valueOf(house.getLng()));
                    d3 = distance;
                }
            }
        }
        return address;
    }

    /**
     * Euclidean distance in degrees with no projection. orderDistance and distancePre use the same
     * formula, so all three kinds of value are comparable.
     */
    private double nearbyDistance(GeoResponse.GeoObjects.GeoObject geoObject, double d, double d2) {
        return Math.sqrt(Math.pow(geoObject.getLat() - d, 2.0d) + Math.pow(geoObject.getLng() - d2, 2.0d));
    }

    private double orderDistance(Address address, double d, double d2) {
        return Math.sqrt(Math.pow(address.getLat() - d, 2.0d) + Math.pow(address.getLng() - d2, 2.0d));
    }

    private Address resolveNearest(double d, double d2, GeoResponse geoResponse) throws Exception {
        Address closestFromRoutes = closestFromRoutes(geoResponse.getGeoStreets().getGeoStreet(), d, d2);
        Address closestFromNearby = closestFromNearby(geoResponse.getGeoObjects().getGeoObject(), d, d2);
        closestFromRoutes = closerOf(closestFromRoutes, closestFromNearby, d, d2);
        // An empty Address, not null, is returned when no candidate exists, so map never receives
        // null, which RxJava 2 rejects.
        return closestFromRoutes == null ? new Address() : closestFromRoutes;
    }

    @Override
    public Single<Address> findNearest(double lat, double lng) {
        // Coordinates are sent as strings together with a fixed third argument. subscribeOn
        // subscribes to the request on the computation scheduler.
        return this.api.getObjectsByLatLng(String.valueOf(lat), String.valueOf(lng), "200").subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(geoResponse -> resolveNearest(lat, lng, geoResponse));
    }

    private double distancePre(GeoResponse.GeoStreets.Street.House house, double d, double d2) {
        return Math.sqrt(Math.pow(house.getLat() - d, 2.0d) + Math.pow(house.getLng() - d2, 2.0d));
    }
}
