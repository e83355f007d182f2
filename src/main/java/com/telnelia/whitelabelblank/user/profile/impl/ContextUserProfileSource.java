/*
 * Defers to the UserProfileSource held by the application's profile component, looking it up on
 * first use and caching it for later calls. The application context must be a MainApplication, or
 * the cast fails on that first call.
 */
package com.telnelia.whitelabelblank.user.profile.impl;

import android.content.Context;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.user.profile.UserProfileSource;
import com.telnelia.whitelabelblank.model.user.UserSession;

import io.reactivex.Single;

public final class ContextUserProfileSource implements UserProfileSource {
    private final Context context;
    private UserProfileSource delegate;

    ContextUserProfileSource(Context context) {
        this.context = context;
    }

    @Deprecated
    @Override
    public Single<UserSession> getUserProfile() {
        if (this.delegate == null) {
            this.delegate = ((MainApplication) this.context.getApplicationContext()).getProfileComponent().getUserProfileSource();
        }
        return this.delegate.getUserProfile();
    }
}
