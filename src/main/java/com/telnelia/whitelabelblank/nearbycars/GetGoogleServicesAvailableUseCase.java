/*
 * Reports Play Services availability under two method names.
 */
package com.telnelia.whitelabelblank.nearbycars;

public interface GetGoogleServicesAvailableUseCase {
    boolean isPlayServicesAvailable();

    default boolean isAvailable() {
        return isPlayServicesAvailable();
    }
}
