package com.telnelia.whitelabelblank.mvp.neworder.datetime

import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel

/**
 * Gives DateTimePickerDialog the draft whose time it edits.
 */
class TimePresenter(val draftOrderModel: DraftOrderModel)
