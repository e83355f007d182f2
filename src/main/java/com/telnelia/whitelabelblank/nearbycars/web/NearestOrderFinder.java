/*
 * Finds the address nearest the device's last known location and puts it first in the draft order
 * when the draft has no addresses yet. observe creates a fresh SingleSubject, waits for the
 * location check, asks the fused provider for the last location, and returns the subject.
 * LocationCallback then queries NearestOrderSource and signals the subject. The subject field
 * links observe, the callback and cancel. The draft's loading flag is cleared on every path
 * through the location callback.
 */
package com.telnelia.whitelabelblank.nearbycars.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.google.android.gms.location.FusedLocationProviderClient;

import io.reactivex.subjects.SingleSubject;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

public class NearestOrderFinder implements NearestOrderRequest {
    private final Context appContext;
    private final LocationPermissionChecker permission;
    private final DraftOrderModel userStore;
    private final NearestOrderSource nearestFinder;
    /**
     * Null before the first observe and after cancel; while it is non-null, a request may still be
     * answered.
     */
    private SingleSubject<Address> subject;
    private FusedLocationProviderClient locationClient;
    private LocationCallback listener;

    private class LocationCallback implements com.google.android.gms.tasks.OnSuccessListener<Location> {
        /**
         * Only an address with a name is stored, and only into an empty draft, so an address
         * already in the draft is never replaced. The loading flag is cleared either way.
         */
        private void handleOrder(Address order) throws Exception {
            if (order.getName() != null && 
                userStore.getAddresses().getValue().size() == 0) {
                userStore.addAddress(0, order);
            }
            userStore.setLoading(false);
        }

        private void handleError(Throwable throwable) throws Exception {
            userStore.setLoading(false);
        }

        @Override
        public void onSuccess(Location location) {
            // A null subject means cancel ran while the location was pending, so only the loading
            // flag is reset.
            if (subject == null) {
                userStore.setLoading(false);
                return;
            }

            // The fused provider gives a null last location when none is known. The request then
            // ends with an empty Address instead of an error.
            if (location == null) {
                userStore.setLoading(false);
                subject.onSuccess(new Address());
                return;
            }

            // The subject is checked again in each callback because cancel may run while
            // findNearest is in flight. A cancelled request receives nothing further.
            nearestFinder.findNearest(location.getLatitude(), location.getLongitude())
                        .doOnSuccess(address -> handleOrder(address))
                        .doOnError(throwable -> handleError(throwable))
                        .subscribe(new SingleObserver<Address>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable b) {}
                            
                            @Override
                            public void onSuccess(Address address) {
                                if (subject != null) {
                                    subject.onSuccess(address);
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

    /**
     * Called from doOnComplete, so it runs only after the location check has passed.
     * getLastLocation answers asynchronously, and LocationCallback handles the result.
     */
    private void requestLocationUpdates() throws Exception {
        if (userStore.getAddresses().getValue().size() > 0) {
            userStore.setLoading(false);
        }

        this.locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(appContext.getApplicationContext());
        listener = new LocationCallback();
        locationClient.getLastLocation().addOnSuccessListener(listener);
        userStore.setLoading(true);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public Single<Address> observe() {
        // Each call replaces the field, and the callbacks read the field when they fire. A
        // callback from an earlier call that fires later therefore signals this new subject. If
        // the location check fails, its error is what the returned Single emits, and no location
        // is requested.
        subject = SingleSubject.create();
        return permission.requireLocation()
                        .doOnComplete(() -> requestLocationUpdates())
                        .andThen(subject);
    }

    @Override
    public void cancel() {
        // Ends a pending request with an empty Address rather than an error. It then drops the
        // field so that late location or lookup callbacks skip signalling.
        if (subject != null) {
            subject.onSuccess(new Address());
            subject = null;
        }
    }
}
