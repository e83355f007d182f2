package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.events.broadcast.PushBroadcaster
import com.telnelia.whitelabelblank.events.broadcast.PushBroadcasterImpl
import com.telnelia.whitelabelblank.firebase.FirebaseTokenUpdater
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
    fun provideOrderCache(): PushBroadcaster = PushBroadcasterImpl()

    fun provideConnectionUseCase(webOrdersAPI: WebOrdersAPI): FirebaseTokenUpdater =
        WebFirebaseTokenUpdater(webOrdersAPI)

    fun provideRefreshBonusesUseCase(
        context: Context,
        refreshBonusesUseCase: RefreshBonusesUseCase
    ): PushHandler =
        PushNotificationDispatcher(context, refreshBonusesUseCase)

    fun provideFirebaseTokenModel(context: Context): FirebaseTokenRepository =
        PrefsFirebaseTokenStore(context)
}
