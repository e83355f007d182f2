/*
 * Implements PriceViewModel with no members of its own.
 */
package com.telnelia.whitelabelblank.mvp.neworder.draft

import com.telnelia.whitelabelblank.view.price.model.PriceViewModel

class PriceViewModelImpl(draftOrderModel: DraftOrderModel) : PriceViewModel
