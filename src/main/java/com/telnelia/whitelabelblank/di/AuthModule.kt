/*
 * Supplies the repository for changing the user's phone number, built from the orders API, profile
 * source, session and draft order that the caller provides.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.auth.AuthRepository
import com.telnelia.whitelabelblank.auth.impl.ChangePhoneRepository
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.user.profile.UserProfileSource

/**
 * Holds no state, so each call builds a repository around the caller's own dependencies.
 */
class AuthModule {
    /**
     * A new ChangePhoneRepository per call: the phone change confirmed by SMS code.
     */
    fun provideChangePhoneRepository(
        api: WebOrdersAPI,
        userProfileSource: UserProfileSource,
        userSession: UserSession,
        draftOrderModel: DraftOrderModel
    ): AuthRepository =
        ChangePhoneRepository(api, userProfileSource, userSession, draftOrderModel)
}
