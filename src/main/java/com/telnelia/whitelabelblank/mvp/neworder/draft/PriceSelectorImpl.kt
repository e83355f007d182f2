/*
 * Connects the draft to the price selector: the price passes straight through, and each added
 * amount accumulates onto the surcharge.
 */
package com.telnelia.whitelabelblank.mvp.neworder.draft

import com.telnelia.whitelabelblank.view.price.PriceSelector

/**
 * The added cost is the draft's surcharge.
 */
class PriceSelectorImpl(private val draftOrderModel: DraftOrderModel) : PriceSelector.PriceModel {
    override fun getPriceObservable() = draftOrderModel.getPrice()
    override fun getAdditionalCostObservable() = draftOrderModel.getPaymentAmount()
    override fun setPrice(price: Double) = draftOrderModel.setPrice(price)
    /**
     * Adds to the stored surcharge: adding 20 and then 10 gives 30, and a negative amount lowers
     * it.
     */
    override fun setAddPrice(addPrice: Double) =
        draftOrderModel.setSurcharge(draftOrderModel.getPaymentAmount().value!! + addPrice)
}
