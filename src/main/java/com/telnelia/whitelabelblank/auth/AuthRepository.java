package com.telnelia.whitelabelblank.auth;

import com.telnelia.whitelabelblank.model.user.UserSession;

import f.a.u;

/**
 * Implementations report a rejected code or an occupied number through the nested exception types.
 */
public interface AuthRepository {

    class PhoneTakenException extends Exception {

    }

    class WrongCodeException extends Exception {

    }

    u<UserSession> verifyCode(String phoneNumber, String code);

    u<UserSession> loginWithToken(String token);
}
