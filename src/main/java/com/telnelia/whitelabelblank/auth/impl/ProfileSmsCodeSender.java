/*
 * Requests an SMS code for the signed-in profile through the injected WebOrdersAPI, with the city
 * taken from UserSession and resolved by SettingsManager. The server's reply is dropped in favour
 * of an empty OrderDetailsResponse, so callers learn only success or failure, and HTTP 429 becomes
 * OrderLoadException.
 */
package com.telnelia.whitelabelblank.auth.impl;

import com.telnelia.whitelabelblank.auth.OrderDetailsLoader;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.request.GetSmsCodeRequest;
import com.telnelia.whitelabelblank.network.responses.OrderDetailsResponse;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import io.reactivex.Single;

import retrofit2.HttpException;

public class ProfileSmsCodeSender implements OrderDetailsLoader {

    private final UserSession authRepository;
    private final WebOrdersAPI api;
    private final SettingsManager crypto;

    public ProfileSmsCodeSender(WebOrdersAPI api, UserSession authRepository, SettingsManager crypto) {
        this.api = api;
        this.authRepository = authRepository;
        this.crypto = crypto;
    }

    @Override
    public Single<OrderDetailsResponse> loadOrderDetails(String phoneNumber) {
        // The reply is replaced before onErrorResumeNext, so only request errors reach the mapper,
        // and every success yields a new blank response; the work is subscribed on the computation
        // scheduler.
        return api.getSmsCodeToProfile(new GetSmsCodeRequest(phoneNumber, crypto.resolveCity(authRepository.getCity()), "vddXCtEEVg5"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(ignored -> Single.just(new OrderDetailsResponse()))
                .onErrorResumeNext(error -> {
                    error.printStackTrace();

                    if (error instanceof HttpException && ((HttpException) error).code() == 429) {
                        return Single.error(new OrderLoadException());
                    }

                    return Single.error(error);
                });
    }
}
