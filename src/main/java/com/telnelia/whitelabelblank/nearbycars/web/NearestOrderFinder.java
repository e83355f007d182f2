package com.telnelia.whitelabelblank.nearbycars.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.features.neworder.route.DraftOrderModel;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.google.android.gms.location.a;

import f.a.g0.d_2;
import f.a.u;
import f.a.v;

public class NearestOrderFinder implements NearestOrderRequest {
    private final Context appContext;
    private final LocationPermissionChecker permission;
    private final DraftOrderModel userStore;
    private final NearestOrderSource nearestFinder;
    private d_2<Address> subject;
    private a locationClient;
    private LocationCallback listener;

    /**
     * Results are dropped once subject is null, which cancel() sets after sending an empty
     * Address.
     */
    private class LocationCallback implements d.e.a.c.h.f_2<Location> {
        private void handleOrder(Address order) throws Exception {
            // Only a named address is added, and only into an empty draft, at position 0.
            if (order.getName() != null && 
                userStore.getAddresses().f().size() == 0) {
                userStore.addAddress(0, order);
            }
            userStore.setLoading(false);
        }

        /**
         * This only clears the loading flag; the error still reaches subject through onError
         * below.
         */
        private void handleError(Throwable throwable) throws Exception {
            userStore.setLoading(false);
        }

        @Override
        public void b(Location location) {
            if (subject == null) {
                return;
            }

            // With no fix the caller still gets an answer: an empty Address.
            if (location == null) {
                subject.b(new Address());
                return;
            }

            nearestFinder.findNearest(location.getLatitude(), location.getLongitude())
                        .f(orderContainer -> handleOrder(orderContainer))
                        .e(throwable -> handleError(throwable))
                        .c(new v<Address>() {
                            @Override
                            public void onSubscribe(f.a.y.b_2 b) {}
                            
                            @Override
                            public void b(Address address) {
                                if (subject != null) {
                                    subject.b(address);
                                }
                            }
                            
                            @Override
                            public void onError(Throwable throwable) {
                                if (subject != null) {
                                    subject.onError(throwable);
                                }
                            }
                        });
        }
    }

    public NearestOrderFinder(Context context, LocationPermissionChecker permissionChecker, NearestOrderSource orderSource, DraftOrderModel orderModel) {
        this.appContext = context.getApplicationContext();
        this.permission = permissionChecker;
        this.nearestFinder = orderSource;
        this.userStore = orderModel;
    }

    private void requestLocationUpdates() throws Exception {
        if (userStore.getAddresses().f().size() > 0) {
            userStore.setLoading(false);
        }

        this.locationClient = new a(appContext.getApplicationContext());
        listener = new LocationCallback();
        locationClient.r().f(listener);
        userStore.setLoading(true);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public u<Address> observe() {
        // Each call replaces subject, so only the latest caller receives results.
        subject = d_2.v();
        return permission.requireLocation()
                        .d(() -> requestLocationUpdates())
                        .c(subject);
    }

    @Override
    public void cancel() {
        // The current caller gets an empty Address before later results are dropped.
        if (subject != null) {
            subject.b(new Address());
            subject = null;
        }
    }
}
