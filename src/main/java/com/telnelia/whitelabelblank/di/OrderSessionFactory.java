/*
 * Supplies an AuthRepository built from a WebOrdersAPI, a UserProfileSource, a UserSession and a
 * DraftOrderModel. The instance path, get(), resolves its providers and passes the values to the
 * static provide. Code that already holds the four values can call provide directly and skip the
 * providers entirely.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.auth.AuthRepository;
import com.telnelia.whitelabelblank.user.profile.UserProfileSource;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;

import javax.inject.Provider;

/**
 * Builds the AuthRepository with AuthModule.provideChangePhoneRepository. Every get() resolves all
 * four providers and calls the module again, so any reuse has to come from the module or the
 * providers.
 */
public final class OrderSessionFactory implements Provider<AuthRepository> {
    private final AuthModule module;
    /**
     * Provider of the WebOrdersAPI, the first argument to provideChangePhoneRepository.
     */
    private final Provider<WebOrdersAPI> webOrdersAPIProvider;
    /**
     * Holds the UserProfileSource provider, the second argument.
     */
    private final Provider<UserProfileSource> cartProvider;
    /**
     * Holds the UserSession provider, the third argument.
     */
    private final Provider<UserSession> userProvider;
    /**
     * Holds the DraftOrderModel provider, the fourth argument.
     */
    private final Provider<DraftOrderModel> settingsProvider;

    public OrderSessionFactory(AuthModule authModule, Provider<WebOrdersAPI> ordersApiProvider, Provider<UserProfileSource> userProfileSourceProvider, Provider<UserSession> userSessionProvider, Provider<DraftOrderModel> draftOrderModelProvider) {
        this.module = authModule;
        this.webOrdersAPIProvider = ordersApiProvider;
        this.cartProvider = userProfileSourceProvider;
        this.userProvider = userSessionProvider;
        this.settingsProvider = draftOrderModelProvider;
    }

    public static OrderSessionFactory create(AuthModule authModule, Provider<WebOrdersAPI> ordersApiProvider, Provider<UserProfileSource> userProfileSourceProvider, Provider<UserSession> userSessionProvider, Provider<DraftOrderModel> draftOrderModelProvider) {
        return new OrderSessionFactory(authModule, ordersApiProvider, userProfileSourceProvider, userSessionProvider, draftOrderModelProvider);
    }

    public static AuthRepository provide(AuthModule authModule, WebOrdersAPI api, UserProfileSource userProfileSource, UserSession userSession, DraftOrderModel draftOrderModel) {
        AuthRepository authRepository = authModule.provideChangePhoneRepository(api, userProfileSource, userSession, draftOrderModel);
        // If the module returns null this throws a NullPointerException, so get() either returns a
        // non-null repository or fails.
        dagger.internal.Preconditions.checkNotNull(authRepository);
        return authRepository;
    }

    @Override
    public AuthRepository get() {
        // Java evaluates the arguments left to right, so the providers are resolved in argument
        // order and any side effect of one provider's get() happens before the next.
        return provide(this.module, this.webOrdersAPIProvider.get(), this.cartProvider.get(), this.userProvider.get(), this.settingsProvider.get());
    }
}
