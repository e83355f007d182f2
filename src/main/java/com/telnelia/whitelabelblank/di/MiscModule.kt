/*
 * Builds unrelated app services. These are the push relay, exposed as AuthManager; the push-token
 * updater, exposed as ConnectionUseCase; the push notification dispatcher, which receives the
 * bonus refresher; and the token repository built from a context.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.account.auth.AuthManager
import com.telnelia.whitelabelblank.domain.connection.ConnectionUseCase
import com.telnelia.whitelabelblank.events.broadcast.PushRelay
import com.telnelia.whitelabelblank.firebase.web.WebFirebaseTokenUpdater
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.model.user.firebase.PrefsFirebaseTokenStore
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.notifications.PushHandler
import com.telnelia.whitelabelblank.notifications.push.PushNotificationDispatcher

/**
 * Stateless: each method returns a new instance.
 */
class MiscModule {
    /**
     * Each call makes a new PushRelay, and since it replays nothing, a broadcaster and its
     * listeners must share one instance.
     */
    fun providePushBroadcaster(): AuthManager = PushRelay()

    fun provideConnectionUseCase(webOrdersAPI: WebOrdersAPI): ConnectionUseCase =
        WebFirebaseTokenUpdater(webOrdersAPI)

    /**
     * The refresher comes from the caller, for example from
     * BonusModule.provideBonusesRefreshUseCase.
     */
    fun providePushHandler(
        context: Context,
        refreshBonusesUseCase: RefreshBonusesUseCase
    ): PushHandler =
        PushNotificationDispatcher(context, refreshBonusesUseCase)

    fun provideFirebaseTokenModel(context: Context): FirebaseTokenRepository =
        PrefsFirebaseTokenStore(context)
}
