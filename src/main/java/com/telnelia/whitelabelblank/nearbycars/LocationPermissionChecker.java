/*
 * Contract for a Completable that completes when location can be used, or fails with one of the
 * two nested exception types.
 */
package com.telnelia.whitelabelblank.nearbycars;

public interface LocationPermissionChecker {
    io.reactivex.Completable requireLocation();

    public static class PermissionDeniedException extends Exception {
    }

    public static class LocationDisabledException extends Exception {
    }
}
