/*
 * Wires the city-change flow in two steps. createCityWlsRequestUseCase combines the startup info
 * repository, temporary session, settings and city-change URL store into a DataRepository.
 * createChangeCityUseCase then takes that repository, together with restart, notification, logout
 * and error collaborators, to build the CityChangePresenter. The repository must therefore exist
 * before the presenter is built. No instance is kept, so each call builds new objects.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.domain.city.CityChangeCallback
import com.telnelia.whitelabelblank.domain.city.CityChangePresenter
import com.telnelia.whitelabelblank.domain.city.DataRepository
import com.telnelia.whitelabelblank.domain.city.impl.RepositoryImpl
import com.telnelia.whitelabelblank.domain.restart.AppRestarter
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.notifications.PendingNotifications
import com.telnelia.whitelabelblank.startup.StartupInfoRepository

class LogoutModule {
    fun createCityWlsRequestUseCase(
        wlsRequestUseCase: StartupInfoRepository,
        sessionInfoModel: TempSessionModel,
        settingsManager: SettingsManager,
        urlProvider: CityChangeUrlStore
    ): DataRepository =
        RepositoryImpl(
            wlsRequestUseCase,
            sessionInfoModel,
            settingsManager,
            urlProvider
        )

    /**
     * Two parameters, urlProvider and connectionDataProvider, share the CityChangeUrlStore type
     * and go sixth and ninth into CityChangePresenter. A call site that swaps them still compiles,
     * so their order must be kept by hand. The caller may also pass the same store for both.
     */
    fun createChangeCityUseCase(
        sessionInfoModel: TempSessionModel,
        changeCityUseCase: DataRepository,
        firebaseTokenModel: FirebaseTokenRepository,
        dropDIUseCase: AppRestarter,
        clearNotificationsUseCase: PendingNotifications,
        urlProvider: CityChangeUrlStore,
        logoutUseCase: SessionCleaner,
        errorBroadcastReceiver: ErrorSink,
        connectionDataProvider: CityChangeUrlStore
    ): CityChangeCallback =
        CityChangePresenter(
            sessionInfoModel,
            changeCityUseCase,
            firebaseTokenModel,
            dropDIUseCase,
            clearNotificationsUseCase,
            urlProvider,
            logoutUseCase,
            errorBroadcastReceiver,
            connectionDataProvider
        )
}
