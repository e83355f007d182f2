/*
 * Supplies a PaymentOptionsProvider created by OrderDraftModule.createPaymentOptionsProvider,
 * which needs no inputs, so the factory keeps only the module.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.mvp.lookingforcar.payment.PaymentOptionsProvider;

import javax.inject.Provider;

public final class CurrencyFactory implements Provider<PaymentOptionsProvider> {
    private final OrderDraftModule component;

    public CurrencyFactory(OrderDraftModule orderDraftModule) {
        this.component = orderDraftModule;
    }

    public static CurrencyFactory create(OrderDraftModule orderDraftModule) {
        return new CurrencyFactory(orderDraftModule);
    }

    public static PaymentOptionsProvider provide(OrderDraftModule orderDraftModule) {
        PaymentOptionsProvider paymentOptionsProvider = orderDraftModule.createPaymentOptionsProvider();
        // Fails with a NullPointerException if the module gives back null.
        dagger.internal.Preconditions.checkNotNull(paymentOptionsProvider);
        return paymentOptionsProvider;
    }

    @Override
    public PaymentOptionsProvider get() {
        // Calls the module on every get(), because nothing is cached in this class.
        return provide(this.component);
    }
}
