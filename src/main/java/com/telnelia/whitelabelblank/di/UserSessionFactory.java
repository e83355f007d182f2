/*
 * Supplies a FirebaseTokenRepository that MiscModule.provideFirebaseTokenModel builds from a
 * Context. CheckoutPresenterFactory takes a provider of this type as its fourth input.
 */
package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;

import javax.inject.Provider;

public final class UserSessionFactory implements Provider<FirebaseTokenRepository> {
    private final MiscModule module;
    /**
     * Provider of the Context, resolved each time get() runs.
     */
    private final Provider<Context> contextProvider;

    public UserSessionFactory(MiscModule miscModule, Provider<Context> contextProvider) {
        this.module = miscModule;
        this.contextProvider = contextProvider;
    }

    public static UserSessionFactory create(MiscModule miscModule, Provider<Context> contextProvider) {
        return new UserSessionFactory(miscModule, contextProvider);
    }

    public static FirebaseTokenRepository provide(MiscModule miscModule, Context context) {
        FirebaseTokenRepository firebaseTokenRepository = miscModule.provideFirebaseTokenModel(context);
        // A null repository from the module raises a NullPointerException here.
        dagger.internal.Preconditions.checkNotNull(firebaseTokenRepository);
        return firebaseTokenRepository;
    }

    @Override
    public FirebaseTokenRepository get() {
        // No instance is cached, so every call asks the module again.
        return provide(this.module, this.contextProvider.get());
    }
}
