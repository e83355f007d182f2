package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.nearbycars.LocationPermissionChecker;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderRequest;
import com.telnelia.whitelabelblank.nearbycars.NearestOrderSource;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;

/**
 * Static only. The NearestOrderRequest is built by
 * OrderDraftModule.createNearestOrderRequest from a Context, a permission checker, a
 * nearest-order source and the draft.
 */
public final class SearchPresenterFactory {
    public static NearestOrderRequest provide(OrderDraftModule orderDraftModule, Context context, LocationPermissionChecker locationPermissionChecker, NearestOrderSource nearestOrderSource, DraftOrderModel draftOrderModel) {
        NearestOrderRequest nearestOrderRequest = orderDraftModule.createNearestOrderRequest(context, locationPermissionChecker, nearestOrderSource, draftOrderModel);
        dagger.internal.Preconditions.checkNotNull(nearestOrderRequest);
        return nearestOrderRequest;
    }
}
