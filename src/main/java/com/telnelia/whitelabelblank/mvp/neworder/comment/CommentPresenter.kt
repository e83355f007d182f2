package com.telnelia.whitelabelblank.mvp.neworder.comment

import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider

/**
 * Gives CommentInputDialog the draft whose comment it edits.
 */
class CommentPresenter(val draftOrderModel: DraftOrderModel, @Suppress("UNUSED_PARAMETER") schedulers: SchedulersProvider)
