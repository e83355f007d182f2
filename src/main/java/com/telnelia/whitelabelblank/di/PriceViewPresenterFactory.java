package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.ui.order.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.view.price.model.PriceViewModel;

import g.a.a;

/**
 * Builds the PriceViewModel with OrderDraftModule.createPriceViewModel from the DraftOrderModel,
 * and calls the module again on each get().
 */
public final class PriceViewPresenterFactory implements a<PriceViewModel> {
    private final OrderDraftModule module;
    /**
     * paymentProvider carries the DraftOrderModel and is resolved on every get().
     */
    private final a<DraftOrderModel> paymentProvider;

    public PriceViewPresenterFactory(OrderDraftModule orderDraftModule, a<DraftOrderModel> draftOrderModelProvider) {
        this.module = orderDraftModule;
        this.paymentProvider = draftOrderModelProvider;
    }

    public static PriceViewPresenterFactory create(OrderDraftModule orderDraftModule, a<DraftOrderModel> draftOrderModelProvider) {
        return new PriceViewPresenterFactory(orderDraftModule, draftOrderModelProvider);
    }

    public static PriceViewModel provide(OrderDraftModule orderDraftModule, DraftOrderModel draftOrderModel) {
        PriceViewModel priceViewModel = orderDraftModule.createPriceViewModel(draftOrderModel);
        e.a.b_2.d(priceViewModel);
        return priceViewModel;
    }

    @Override
    public PriceViewModel get() {
        return provide(this.module, this.paymentProvider.get());
    }
}
