/*
 * Supplies a PriceSelector.PriceModel from PriceSelectorModule.getPriceSelector, which takes no
 * inputs. PriceSelectorViewFactory supplies the same type from OrderDraftModule and the draft
 * order instead.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.view.price.PriceSelector;

import javax.inject.Provider;

public final class PriceSelectorFactory implements Provider<PriceSelector.PriceModel> {
    private final PriceSelectorModule module;

    public PriceSelectorFactory(PriceSelectorModule priceSelectorModule) {
        this.module = priceSelectorModule;
    }

    public static PriceSelectorFactory create(PriceSelectorModule priceSelectorModule) {
        return new PriceSelectorFactory(priceSelectorModule);
    }

    public static PriceSelector.PriceModel provide(PriceSelectorModule priceSelectorModule) {
        PriceSelector.PriceModel priceModel = priceSelectorModule.getPriceSelector();
        // Throws a NullPointerException when the module returns null.
        dagger.internal.Preconditions.checkNotNull(priceModel);
        return priceModel;
    }

    @Override
    public PriceSelector.PriceModel get() {
        // Each call goes back to the module.
        return provide(this.module);
    }
}
