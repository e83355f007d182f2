/*
 * Static helper that has LogoutModule.createChangeCityUseCase build a CityChangeCallback from nine
 * dependencies, and throws a NullPointerException when the module returns null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.city.CityChangeCallback;
import com.telnelia.whitelabelblank.domain.city.DataRepository;
import com.telnelia.whitelabelblank.notifications.PendingNotifications;
import com.telnelia.whitelabelblank.domain.restart.AppRestarter;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore;

public final class OfferModelFactory {
    /**
     * Two parameters share the CityChangeUrlStore type, so the compiler cannot catch a swap.
     * cityChangeUrlStore goes sixth and otherCityChangeUrlStore goes ninth, and callers must keep
     * that order.
     */
    public static CityChangeCallback provide(LogoutModule logoutModule, TempSessionModel tempSessionModel, DataRepository dataRepository, FirebaseTokenRepository firebaseTokenRepository, AppRestarter appRestarter, PendingNotifications pendingNotifications, CityChangeUrlStore cityChangeUrlStore, SessionCleaner sessionCleaner, ErrorSink errorSink, CityChangeUrlStore otherCityChangeUrlStore) {
        // The arguments go to the module in the same order they arrive.
        CityChangeCallback cityChangeCallback = logoutModule.createChangeCityUseCase(tempSessionModel, dataRepository, firebaseTokenRepository, appRestarter, pendingNotifications, cityChangeUrlStore, sessionCleaner, errorSink, otherCityChangeUrlStore);
        dagger.internal.Preconditions.checkNotNull(cityChangeCallback);
        return cityChangeCallback;
    }
}
