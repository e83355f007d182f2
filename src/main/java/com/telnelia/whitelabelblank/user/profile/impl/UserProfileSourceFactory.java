package com.telnelia.whitelabelblank.user.profile.impl;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provider that builds a new ContextUserProfileSource from the supplied Context on every get()
 * call, so each instance looks up and caches its own delegate. The static helpers reach the
 * package-private constructor.
 */
public final class UserProfileSourceFactory implements Provider {
    private final Provider<Context> contextProvider;

    public UserProfileSourceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static UserProfileSourceFactory create(Provider<Context> contextProvider) {
        return new UserProfileSourceFactory(contextProvider);
    }

    public static ContextUserProfileSource createSource(Context context) {
        return new ContextUserProfileSource(context);
    }

    @Override
    public ContextUserProfileSource get() {
        return createSource(this.contextProvider.get());
    }
}
