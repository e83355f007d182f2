package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.network.WLServerAPI
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.startup.StartupInfoRepository
import com.telnelia.whitelabelblank.startup.StartupInfoRepositoryImpl
import ua.com.evos.taxi7979.R

/**
 * The white-label server: its client and the startup info read through it.
 */
class ServerModule {
    /**
     * A new client per call, for the white-label server address in R.string.wl_server_url.
     */
    fun provideWlServerApi(
        context: Context,
        logoutUseCase: SessionCleaner,
        errorBroadcastReceiver: ErrorSink
    ): WLServerAPI =
        WebOrdersModule.createRetrofit(context.getString(R.string.wl_server_url), logoutUseCase, errorBroadcastReceiver)
            .create(WLServerAPI::class.java)

    fun provideStartupInfoRepository(api: WLServerAPI): StartupInfoRepository = StartupInfoRepositoryImpl(api)
}
