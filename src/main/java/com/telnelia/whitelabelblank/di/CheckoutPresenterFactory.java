/*
 * Supplies an OrderParamsProvider that OrderDraftModule.createOrderDraftConverter builds from the
 * draft order, the user session, the settings and the Firebase token repository. The four inputs
 * arrive as providers. get() resolves each of them on every call and hands them, with the module,
 * to the static provide, which calls the module and rejects null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.order.service.OrderParamsProvider;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;

import javax.inject.Provider;

public final class CheckoutPresenterFactory implements Provider<OrderParamsProvider> {
    private final OrderDraftModule component;
    /**
     * Holds the DraftOrderModel provider, passed first to the module.
     */
    private final Provider<DraftOrderModel> configProvider;
    /**
     * Holds the UserSession provider, the second argument.
     */
    private final Provider<UserSession> userProvider;
    /**
     * Holds the SettingsManager provider, the third argument.
     */
    private final Provider<SettingsManager> geoProvider;
    /**
     * Holds the FirebaseTokenRepository provider, the fourth argument.
     */
    private final Provider<FirebaseTokenRepository> paymentProvider;

    public CheckoutPresenterFactory(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider, Provider<UserSession> userSessionProvider, Provider<SettingsManager> settingsManagerProvider, Provider<FirebaseTokenRepository> firebaseTokenProvider) {
        this.component = orderDraftModule;
        this.configProvider = draftOrderModelProvider;
        this.userProvider = userSessionProvider;
        this.geoProvider = settingsManagerProvider;
        this.paymentProvider = firebaseTokenProvider;
    }

    public static CheckoutPresenterFactory create(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider, Provider<UserSession> userSessionProvider, Provider<SettingsManager> settingsManagerProvider, Provider<FirebaseTokenRepository> firebaseTokenProvider) {
        return new CheckoutPresenterFactory(orderDraftModule, draftOrderModelProvider, userSessionProvider, settingsManagerProvider, firebaseTokenProvider);
    }

    public static OrderParamsProvider provide(OrderDraftModule orderDraftModule, DraftOrderModel draftOrderModel, UserSession userSession, SettingsManager settingsManager, FirebaseTokenRepository firebaseTokenRepository) {
        OrderParamsProvider orderParamsProvider = orderDraftModule.createOrderDraftConverter(draftOrderModel, userSession, settingsManager, firebaseTokenRepository);
        // Throws a NullPointerException here if the module returns null.
        dagger.internal.Preconditions.checkNotNull(orderParamsProvider);
        return orderParamsProvider;
    }

    @Override
    public OrderParamsProvider get() {
        // The argument order must match createOrderDraftConverter: draft, session, settings, then
        // token repository. Each value is fetched fresh from its provider.
        return provide(this.component, this.configProvider.get(), this.userProvider.get(), this.geoProvider.get(), this.paymentProvider.get());
    }
}
