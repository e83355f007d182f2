package com.telnelia.whitelabelblank.di;

import android.content.Context;

import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;

import g.a.a;

/**
 * Builds the FirebaseTokenRepository from a Context with MiscModule.provideFirebaseTokenModel.
 */
public final class UserSessionFactory implements a<FirebaseTokenRepository> {
    private final MiscModule module;
    private final a<Context> contextProvider;

    public UserSessionFactory(MiscModule miscModule, a<Context> contextProvider) {
        this.module = miscModule;
        this.contextProvider = contextProvider;
    }

    public static UserSessionFactory create(MiscModule miscModule, a<Context> contextProvider) {
        return new UserSessionFactory(miscModule, contextProvider);
    }

    public static FirebaseTokenRepository provide(MiscModule miscModule, Context context) {
        FirebaseTokenRepository firebaseTokenRepository = miscModule.provideFirebaseTokenModel(context);
        e.a.b_2.d(firebaseTokenRepository);
        return firebaseTokenRepository;
    }

    /**
     * The Context provider is resolved and the module is called on every get().
     */
    @Override
    public FirebaseTokenRepository get() {
        return provide(this.module, this.contextProvider.get());
    }
}
