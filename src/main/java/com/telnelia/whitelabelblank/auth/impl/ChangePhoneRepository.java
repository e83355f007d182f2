/*
 * Changes the signed-in user's phone number by submitting the new number and its SMS code to
 * WebOrdersAPI. The returned token is stored on the UserSession. The draft order's phone is moved
 * to the new number only when it matched the session's phone. HTTP 400 and 409 become
 * WrongCodeException and PhoneTakenException, and a successful change ends by reloading the
 * profile through UserProfileSource, which is the stream's result.
 */
package com.telnelia.whitelabelblank.auth.impl;

import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.user.profile.UserProfileSource;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.request.SubmitSmsRequest;
import com.telnelia.whitelabelblank.network.responses.AccessTokenResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.HttpException;

public class ChangePhoneRepository implements AuthRepository {

    private final WebOrdersAPI api;
    private final UserSession user;
    private final UserProfileSource successHandler;
    private final DraftOrderModel userStorage;

    public ChangePhoneRepository(WebOrdersAPI api, UserProfileSource successHandler, UserSession user, DraftOrderModel userStorage) {
        this.api = api;
        this.successHandler = successHandler;
        this.user = user;
        this.userStorage = userStorage;
    }

    /**
     * True when the draft order's phone subject currently holds the same number as the session; it
     * expects the subject to already hold a value.
     */
    private boolean isPhoneStored() {
        return userStorage.phoneSubject().getValue().equals(user.getPhone());
    }

    /**
     * The token is saved first, then the draft phone is replaced only if it equalled the session's
     * phone, so a draft number that differs is left as it was.
     */
    private void applyChangedPhone(String phone, AccessTokenResponse response) throws Exception {
        user.setToken(response.getToken());

        if (isPhoneStored()) {
            userStorage.setPhone(phone);
        }
    }

    /**
     * The response is ignored because its token was already applied in doOnSuccess; the chain's
     * result is the freshly loaded profile.
     */
    private SingleSource continueAfterChange(AccessTokenResponse response) throws Exception {
        return successHandler.getUserProfile();
    }

    @Override
    public Single<UserSession> verifyCode(String phoneNumber, String code) {
        // Order matters: doOnSuccess saves the token before errors are mapped, and flatMap runs
        // only on success, so a failure in the request or in applyChangedPhone skips the profile
        // reload.
        return api.changePhone(new SubmitSmsRequest(phoneNumber, code))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnSuccess(response -> applyChangedPhone(phoneNumber, response))
                .onErrorResumeNext(error -> {
                    // Only HttpException with code 400 or 409 is translated; a 500, or any
                    // exception thrown inside applyChangedPhone, passes through unchanged.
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
                .flatMap(this::continueAfterChange);
    }

    @Override
    public Single<UserSession> loginWithToken(String token) {

        return null;
    }
}
