/*
 * Supplies a PriceViewModel that OrderDraftModule.createPriceViewModel builds from a
 * DraftOrderModel. It follows the same path as PriceSelectorViewFactory: get() fetches the draft,
 * and provide calls the module and refuses null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.view.price.model.PriceViewModel;

import javax.inject.Provider;

public final class PriceViewPresenterFactory implements Provider<PriceViewModel> {
    private final OrderDraftModule module;
    /**
     * Provider of the DraftOrderModel, resolved on each get().
     */
    private final Provider<DraftOrderModel> paymentProvider;

    public PriceViewPresenterFactory(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider) {
        this.module = orderDraftModule;
        this.paymentProvider = draftOrderModelProvider;
    }

    public static PriceViewPresenterFactory create(OrderDraftModule orderDraftModule, Provider<DraftOrderModel> draftOrderModelProvider) {
        return new PriceViewPresenterFactory(orderDraftModule, draftOrderModelProvider);
    }

    public static PriceViewModel provide(OrderDraftModule orderDraftModule, DraftOrderModel draftOrderModel) {
        PriceViewModel priceViewModel = orderDraftModule.createPriceViewModel(draftOrderModel);
        // Throws a NullPointerException here if the module returns null, so consumers never get a
        // null PriceViewModel from this factory.
        dagger.internal.Preconditions.checkNotNull(priceViewModel);
        return priceViewModel;
    }

    @Override
    public PriceViewModel get() {
        return provide(this.module, this.paymentProvider.get());
    }
}
