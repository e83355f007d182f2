package com.telnelia.whitelabelblank.dialing;

/**
 * Implementations decide how the number reaches a dialer; callers only see the boolean.
 */
public interface PhoneDialer {

    // dials the phone number. Returns true if number was passed to dialer, false if otherwise (for example if dialer was not able to handle action)
    boolean dial(String phoneNumber);
}
