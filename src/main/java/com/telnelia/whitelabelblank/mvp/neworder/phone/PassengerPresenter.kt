package com.telnelia.whitelabelblank.mvp.neworder.phone

import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel

/**
 * Gives PhoneInputDialog the draft whose passenger's phone it edits.
 */
class PassengerPresenter(val draftOrderModel: DraftOrderModel)
