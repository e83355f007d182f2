/*
 * Contract for SMS-code verification and token login, each yielding a UserSession; the nested
 * exceptions mark a wrong code or a taken phone number.
 */
package com.telnelia.whitelabelblank.auth;

import com.telnelia.whitelabelblank.model.user.UserSession;

import io.reactivex.Single;

public interface AuthRepository {

    class PhoneTakenException extends Exception {

    }

    class WrongCodeException extends Exception {

    }

    Single<UserSession> verifyCode(String phoneNumber, String code);

    Single<UserSession> loginWithToken(String token);
}
