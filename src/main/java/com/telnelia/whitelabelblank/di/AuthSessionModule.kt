/*
 * Creates the device-integrity reporter from a context and the user session; the module keeps
 * nothing between calls.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.session.AuthSessionUseCase
import com.telnelia.whitelabelblank.domain.session.impl.CrashlyticsIntegrityCheck
import com.telnelia.whitelabelblank.model.user.UserSession

/**
 * The UserSession comes in as userInfoModel and is handed on unchanged.
 */
class AuthSessionModule {
    /**
     * Returns a new CrashlyticsIntegrityCheck, typed as AuthSessionUseCase, on each call.
     */
    fun createAuthSessionUseCase(
        context: Context,
        userInfoModel: UserSession
    ): AuthSessionUseCase =
        CrashlyticsIntegrityCheck(context, userInfoModel)
}
