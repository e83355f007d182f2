/*
 * Supplies the session services and holds one lazily built PreferencesUserSession, which is
 * returned both as a ChangeSource and as a UserSession. The profile source, logout cleaner and
 * name updater take a UserSession as input. They reuse the cached session only when the caller
 * passes the object from provideUserInfoModel. The other factories keep no state and return a new
 * instance on every call.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.restart.AppRestarter
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.domain.session.impl.SessionCleanerImpl
import com.telnelia.whitelabelblank.user.profile.ProfileNameUpdater
import com.telnelia.whitelabelblank.user.profile.UserProfileSource
import com.telnelia.whitelabelblank.user.profile.impl.UserInfoRepositoryImpl
import com.telnelia.whitelabelblank.user.profile.impl.WebProfileNameUpdater
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.user.ChangeSource
import com.telnelia.whitelabelblank.model.user.PreferencesUserSession
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.notifications.PendingNotifications
import com.telnelia.whitelabelblank.notifications.push.ClearNotificationsUseCaseImpl

class SessionModule {

    /**
     * One PreferencesUserSession backs both provideSessionInfoProvider and provideUserInfoModel. It
     * stays null until either is first called.
     */
    private var userSession: PreferencesUserSession? = null

    fun createClearNotificationsUseCase(context: Context): PendingNotifications  =
        ClearNotificationsUseCaseImpl(context)

    /**
     * Reads through ApiStore and takes the session as input, building a new UserInfoRepositoryImpl
     * on every call.
     */
    fun createUserProfileSource(
        apiStore: ApiStore,
        userInfoModel: UserSession
    ): UserProfileSource =
        UserInfoRepositoryImpl(apiStore, userInfoModel)

    /**
     * Only the Context of the first call to this method or to provideUserInfoModel builds the
     * session. Contexts passed in later calls are ignored once the field is set.
     */
    fun provideSessionInfoProvider(context: Context): ChangeSource {
        if (userSession == null)
            userSession = PreferencesUserSession(context)
        // The !! cannot fail here: the field was filled just above if it was null, and nothing in
        // this class resets it.
        return userSession!!
    }

    /**
     * SessionCleanerImpl receives the session, draft, order cache, restarter and notification
     * clearer in this order. Each must be the shared instance for its clearing to reach the
     * objects other services use.
     */
    fun createLogoutUseCase(
        userInfoModel: UserSession,
        draftOrderModel: DraftOrderModel,
        ordersModel: OrderRepository,
        dropDIUseCase: AppRestarter,
        clearNotificationsUseCase: PendingNotifications
    ): SessionCleaner =
        SessionCleanerImpl(
            userInfoModel,
            draftOrderModel,
            ordersModel,
            dropDIUseCase,
            clearNotificationsUseCase
        )

    fun createProfileNameUpdater(
        api: WebOrdersAPI,
        userInfoModel: UserSession
    ): ProfileNameUpdater =
        WebProfileNameUpdater(api, userInfoModel)

    /**
     * Has the same body as provideSessionInfoProvider, so both return the identical object, only
     * typed differently.
     */
    fun provideUserInfoModel(context: Context): UserSession {
        if (userSession == null)
            userSession = PreferencesUserSession(context)
        return userSession!!
    }
}
