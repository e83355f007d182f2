/*
 * Logs a user in either by exchanging a phone number, SMS code and device token for an access
 * token, or directly from a known token. Both paths end in finishLogin. It calls reset() on the
 * second CityChangeUrlStore, puts the token on the temporary session and commits it, clears
 * pending notifications, triggers AppRestarter, and returns the user profile load as the result.
 * The web API client is built per verification from the URL currently loaded from
 * CityChangeUrlStore.
 */
package com.telnelia.whitelabelblank.auth.impl;

import com.telnelia.whitelabelblank.domain.restart.AppRestarter;
import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.address.api.BaseWebOrdersClient;
import com.telnelia.whitelabelblank.notifications.PendingNotifications;
import com.telnelia.whitelabelblank.user.profile.UserProfileSource;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;
import com.telnelia.whitelabelblank.network.request.SubmitSmsWithTokenRequest;
import com.telnelia.whitelabelblank.network.responses.AccessTokenResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.HttpException;

public final class LoginBySmsRepository extends BaseWebOrdersClient implements AuthRepository {

    private final FirebaseTokenRepository deviceInfo;
    private final CityChangeUrlStore api;
    private final UserProfileSource userProfileSource;
    private final TempSessionModel userSession;
    private final CityChangeUrlStore sessionApi;
    private final AppRestarter analytics;
    private final PendingNotifications notifications;
    private final SessionCleaner authFlow;
    private final ErrorSink loginApi;

    public LoginBySmsRepository(CityChangeUrlStore api,
                                UserProfileSource userProfileSource,
                                TempSessionModel userSession,
                                CityChangeUrlStore sessionApi,
                                AppRestarter analytics,
                                PendingNotifications notifications,
                                FirebaseTokenRepository deviceInfo,
                                SessionCleaner authFlow,
                                ErrorSink loginApi) {
        this.api = api;
        this.userProfileSource = userProfileSource;
        this.userSession = userSession;
        this.sessionApi = sessionApi;
        this.analytics = analytics;
        this.notifications = notifications;
        this.deviceInfo = deviceInfo;
        this.authFlow = authFlow;
        this.loginApi = loginApi;
    }

    @Override
    public Single<UserSession> verifyCode(String phoneNumber, String code) {
        // The device token is read when verifyCode is invoked, not when the returned Single is
        // subscribed.
        SubmitSmsWithTokenRequest requestBody = new SubmitSmsWithTokenRequest(
                phoneNumber,
                code,
                deviceInfo.getToken()
        );

        // A fresh client is created on each call from the current URL, with SessionCleaner and
        // ErrorSink handed to BaseWebOrdersClient; the request runs on the io scheduler.
        return createWebOrdersApi(api.loadUrl(), authFlow, loginApi).loginUsingSmsCode(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(error -> {
                    // 400 becomes WrongCodeException and 409 PhoneTakenException; anything else,
                    // such as a timeout or a 500, is rethrown as is and skips continueLogin.
                    if (error instanceof HttpException) {
                        HttpException httpError = (HttpException) error;
                        if (httpError.code() == 400) {
                            return Single.error(new WrongCodeException());
                        }
                        if (httpError.code() == 409) {
                            return Single.error(new PhoneTakenException());
                        }
                    }

                    return Single.error(error);
                })
                .flatMap(this::continueLogin);
    }

    /**
     * These side effects run synchronously when finishLogin is called, not on subscription. For
     * loginWithToken they happen on the caller's thread at once. In verifyCode they run inside
     * flatMap on the io thread after a successful response. Only the profile load is left to the
     * returned Single.
     */
    private Single<UserSession> finishLogin(String token) {
        sessionApi.reset();

        userSession.setToken(token);
        userSession.commitTempSession();

        // Notifications are cleared and the restart triggered only after the token has been set
        // and the temporary session committed.
        notifications.clear();
        analytics.restart();

        return userProfileSource.getUserProfile();
    }

    @Override
    public Single<UserSession> loginWithToken(String token) {
        // No network verification takes place; the token is applied and the session committed
        // during this call.
        return finishLogin(token);
    }

    /**
     * Adapter for flatMap: pulls the token out of the login response and hands it to finishLogin.
     */
    private SingleSource continueLogin(AccessTokenResponse response) throws Exception {
        return finishLogin(response.getToken());
    }
}
