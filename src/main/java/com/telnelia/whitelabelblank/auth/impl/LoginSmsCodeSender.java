/*
 * Requests an SMS login code for a phone number over a web API client built from the URL in
 * CityChangeUrlStore. The request sends the city from the temporary session, resolved through
 * SettingsManager, together with a fixed string. The request is exposed through
 * OrderDetailsLoader, so callers reach it as loadOrderDetails, and the response of
 * getSmsCodeToLogin is returned as it arrives. HTTP 429 is turned into OrderLoadException, and
 * other errors pass through after their stack trace is printed.
 */
package com.telnelia.whitelabelblank.auth.impl;

import com.telnelia.whitelabelblank.auth.OrderDetailsLoader;
import com.telnelia.whitelabelblank.address.api.BaseWebOrdersClient;
import com.telnelia.whitelabelblank.domain.session.SessionCleaner;
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore;
import com.telnelia.whitelabelblank.network.errors.ErrorSink;
import com.telnelia.whitelabelblank.network.request.GetSmsCodeRequest;
import com.telnelia.whitelabelblank.network.responses.OrderDetailsResponse;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import io.reactivex.Single;

import retrofit2.HttpException;

public class LoginSmsCodeSender extends BaseWebOrdersClient implements OrderDetailsLoader {

    private final CityChangeUrlStore api;
    private final TempSessionModel userSession;
    private final SettingsManager crypto;
    private final SessionCleaner analytics;
    private final ErrorSink authRepository;

    public LoginSmsCodeSender(CityChangeUrlStore api,
                              TempSessionModel userSession,
                              SettingsManager crypto,
                              SessionCleaner analytics,
                              ErrorSink authRepository) {
        this.api = api;
        this.userSession = userSession;
        this.crypto = crypto;
        this.analytics = analytics;
        this.authRepository = authRepository;
    }

    @Override
    public Single<OrderDetailsResponse> loadOrderDetails(String phoneNumber) {
        // The city is read from TempSessionModel and passed through resolveCity when this method
        // is called.
        GetSmsCodeRequest requestBody = new GetSmsCodeRequest(phoneNumber, crypto.resolveCity(userSession.getCity()), "vddXCtEEVg5");

        // The client is rebuilt for every request from the stored URL, so a URL change applies to
        // the next code request; the call runs on the io scheduler.
        return createWebOrdersApi(api.loadUrl(), analytics, authRepository).getSmsCodeToLogin(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(error -> {
                    error.printStackTrace();
                    // Only 429 is mapped; a 400 or a network failure reaches the subscriber
                    // unchanged.
                    if (error instanceof HttpException && ((HttpException) error).code() == 429) {
                        return Single.error(new OrderLoadException());
                    }

                    return Single.error(error);
                });
    }
}
