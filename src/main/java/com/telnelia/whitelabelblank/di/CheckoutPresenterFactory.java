package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.order.service.OrderParamsProvider;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.ui.order.draft.DraftOrderModel;

import g.a.a;

/**
 * Builds the OrderParamsProvider with OrderDraftModule.createOrderDraftConverter. It combines the
 * draft order, the user session, the settings and the Firebase token repository.
 */
public final class CheckoutPresenterFactory implements a<OrderParamsProvider> {
    private final OrderDraftModule component;
    /**
     * Field names differ from their types: configProvider is the DraftOrderModel, userProvider the
     * UserSession, geoProvider the SettingsManager and paymentProvider the
     * FirebaseTokenRepository.
     */
    private final a<DraftOrderModel> configProvider;
    private final a<UserSession> userProvider;
    private final a<SettingsManager> geoProvider;
    private final a<FirebaseTokenRepository> paymentProvider;

    public CheckoutPresenterFactory(OrderDraftModule orderDraftModule, a<DraftOrderModel> draftOrderModelProvider, a<UserSession> userSessionProvider, a<SettingsManager> settingsManagerProvider, a<FirebaseTokenRepository> firebaseTokenProvider) {
        this.component = orderDraftModule;
        this.configProvider = draftOrderModelProvider;
        this.userProvider = userSessionProvider;
        this.geoProvider = settingsManagerProvider;
        this.paymentProvider = firebaseTokenProvider;
    }

    public static CheckoutPresenterFactory create(OrderDraftModule orderDraftModule, a<DraftOrderModel> draftOrderModelProvider, a<UserSession> userSessionProvider, a<SettingsManager> settingsManagerProvider, a<FirebaseTokenRepository> firebaseTokenProvider) {
        return new CheckoutPresenterFactory(orderDraftModule, draftOrderModelProvider, userSessionProvider, settingsManagerProvider, firebaseTokenProvider);
    }

    public static OrderParamsProvider provide(OrderDraftModule orderDraftModule, DraftOrderModel draftOrderModel, UserSession userSession, SettingsManager settingsManager, FirebaseTokenRepository firebaseTokenRepository) {
        OrderParamsProvider orderParamsProvider = orderDraftModule.createOrderDraftConverter(draftOrderModel, userSession, settingsManager, firebaseTokenRepository);
        e.a.b_2.d(orderParamsProvider);
        return orderParamsProvider;
    }

    /**
     * All four providers are resolved on each call, left to right in this order.
     */
    @Override
    public OrderParamsProvider get() {
        return provide(this.component, this.configProvider.get(), this.userProvider.get(), this.geoProvider.get(), this.paymentProvider.get());
    }
}
