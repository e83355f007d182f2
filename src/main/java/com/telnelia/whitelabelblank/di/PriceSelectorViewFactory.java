/*
 * Supplies a PriceSelector.PriceModel that OrderDraftModule.createPriceSelector builds from the
 * current DraftOrderModel. get() resolves the draft provider each time and passes the draft
 * through the static provide, which calls the module and rejects null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.view.price.PriceSelector;

import javax.inject.Provider;

public final class PriceSelectorViewFactory implements Provider<PriceSelector.PriceModel> {
    private final OrderDraftModule module;
    /**
     * Provider of the DraftOrderModel, the only argument to createPriceSelector.
     */
    private final Provider<DraftOrderModel> paymentProvider;

    public PriceSelectorViewFactory(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider) {
        this.module = orderDraftModule;
        this.paymentProvider = draftOrderModelProvider;
    }

    public static PriceSelectorViewFactory create(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider) {
        return new PriceSelectorViewFactory(orderDraftModule, draftOrderModelProvider);
    }

    public static PriceSelector.PriceModel provide(OrderDraftModule orderDraftModule, DraftOrderModel draftOrderModel) {
        PriceSelector.PriceModel priceModel = orderDraftModule.createPriceSelector(draftOrderModel);
        // A null model from the module fails here with a NullPointerException.
        dagger.internal.Preconditions.checkNotNull(priceModel);
        return priceModel;
    }

    @Override
    public PriceSelector.PriceModel get() {
        return provide(this.module, this.paymentProvider.get());
    }
}
