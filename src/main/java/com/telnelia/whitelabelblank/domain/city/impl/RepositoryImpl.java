/*
 * Loads the startup settings for a city, applies them, and turns load errors into dialogs.
 * fetchById resolves the city to a token through SettingsManager and fetches StartupInfo. It then
 * maps the result through StoreResultFunction back into storeToken. storeToken validates the
 * response and, only when it is accepted, stores the city in the user session and the returned URL
 * in UrlStorage. handleError is static and reads no instance state, so a screen can pass any error
 * from fetchById to it.
 */
package com.telnelia.whitelabelblank.domain.city.impl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.telnelia.whitelabelblank.auth.OrderDetailsLoader;
import com.telnelia.whitelabelblank.domain.city.DataRepository;
import com.telnelia.whitelabelblank.startup.StartupInfoRepository;
import com.telnelia.whitelabelblank.model.StartupInfo;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.mvp.code.errors.TooOftenCodeRequestsDialog;
import com.telnelia.whitelabelblank.network.storage.UrlStorage;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog;
import com.telnelia.whitelabelblank.dialogs.WorkNotAllowedDialog;

import io.reactivex.Single;

public final class RepositoryImpl implements DataRepository {
    private final SettingsManager resolver;
    private final StartupInfoRepository remoteSource;
    private final UrlStorage tokenStore;
    private final UserSession session;

    public RepositoryImpl(StartupInfoRepository startupInfoRepository, 
                         UserSession userSession, 
                         SettingsManager settingsManager, 
                         UrlStorage urlStorage) {
        this.remoteSource = startupInfoRepository;
        this.session = userSession;
        this.resolver = settingsManager;
        this.tokenStore = urlStorage;
    }

    /**
     * Logs the stack trace, then picks one dialog by error type. ResponseException, meaning the
     * startup info forbids work, shows WorkNotAllowedDialog. OrderDetailsLoader.OrderLoadException
     * shows TooOftenCodeRequestsDialog. Anything else, including NoDataException from fetchById,
     * falls to the generic network error dialog. The FragmentManager is used by the first two
     * branches, the Context only by the last.
     */
    public static void handleError(Throwable error, FragmentManager currentFragment, Context context) {
        error.printStackTrace();
        if (error instanceof ResponseException) {
            new WorkNotAllowedDialog().show(currentFragment, null);
        } else if (error instanceof OrderDetailsLoader.OrderLoadException) {
            new TooOftenCodeRequestsDialog().show(currentFragment, null);
        } else {
            NetworkErrorDialog.show(context);
        }
    }

    /**
     * Rejects a response whose canWork flag is false before touching any state, so a refused city
     * leaves the session city and the saved URL unchanged.
     */
    private StartupInfo validateResponse(String city, StartupInfo response) throws Exception {
        if (!response.isCanWork()) {
            throw new DataRepository.ResponseException();
        }
        session.setCity(city);
        tokenStore.saveUrl(response.getUrl());
        return response;
    }

    @Override
    public Single<StartupInfo> fetchById(String city) {
        // The city is turned into the token that the startup request needs; this happens when
        // fetchById is called, not when the Single is subscribed.
        String startupToken = resolver.resolve(city);
        // onErrorResumeNext sits before map. Any failure of the fetch itself therefore becomes
        // NoDataException, while a ResponseException thrown later by storeToken passes through
        // unchanged and still reaches handleError as such.
        return remoteSource.fetchStartupInfo(startupToken)
                          .onErrorResumeNext(Single.error(new DataRepository.NoDataException()))
                          .map(new StoreResultFunction(this, city));
    }

    /**
     * Called from StoreResultFunction inside the Rx map. Any exception from validation is rethrown
     * unchecked, so the map operator emits it as the stream's error.
     */
    public StartupInfo storeToken(String city, StartupInfo response) {
        try {
            validateResponse(city, response);
            return response;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(e) so the compiler sees a throw statement. T erases to
        // Throwable, so this cast always succeeds and the original exception object propagates,
        // never a RuntimeException wrapper.
        throw (T) thrown;
    }
}
