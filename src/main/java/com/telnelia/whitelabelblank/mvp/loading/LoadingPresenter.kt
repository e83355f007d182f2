/*
 * Decides where a launch goes. onStartupCheck requires Google services, then sends a logged-out
 * user to login or requests startup info for the user's city. A success stores the returned URL
 * and either opens the main screen with a Firebase token fetch or shows the retry dialog. One
 * request is tracked in startupSubscriber; it is disposed before each new request and on
 * detachView. Retry-dialog dismissal returns through onRetryOrClose.
 */
package com.telnelia.whitelabelblank.mvp.loading

import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.model.StartupInfo
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.network.storage.UrlStorage
import com.telnelia.whitelabelblank.nearbycars.GetGoogleServicesAvailableUseCase
import com.telnelia.whitelabelblank.startup.StartupInfoRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException
import timber.log.Timber

class LoadingPresenter(
    private val sessionInfoModel: UserSession,
    private val settingsManager: SettingsManager,
    private val getGoogleServicesAvailableUseCase: GetGoogleServicesAvailableUseCase,
    private val wlsRequestUseCase: StartupInfoRepository,
    private val connectionDataProvider: UrlStorage,
    private val schedulersProvider: SchedulersProvider,
    private val firebaseTokenModel: FirebaseTokenRepository
) : BasePresenter<LoadingPresenter.LoadingView>() {

    /**
     * The only tracked startup request; null when none is pending or after disposal.
     */
    private var startupSubscriber: DisposableSingleObserver<StartupInfo>? = null

    interface LoadingView {
        fun showRetryDialog()
        fun showConnectionErrorDialog()
        fun openMainScreen()
        fun showServerErrorDialog()
        fun updateFirebaseToken(token: String)
        fun close()
        fun openLoginScreen()
    }

    /**
     * The session is cleared before navigating, so login starts without the previous session.
     */
    private fun clearSessionAndOpenLogin() {
        sessionInfoModel.clear()
        view?.openLoginScreen()
    }

    private fun loadStartupInfo() {
        // onStartupCheck can run on every onStart, so the earlier request is dropped to keep a
        // single pending callback.
        disposeStartupSubscription()
        startupSubscriber = object : DisposableSingleObserver<StartupInfo>() {
            override fun onSuccess(startupInfo: StartupInfo) {
                // The URL is saved before the isCanWork branch, so it is stored even when the
                // retry dialog follows.
                connectionDataProvider.saveUrl(startupInfo.url)
                if (startupInfo.isCanWork) {
                    fetchFirebaseToken()
                    view?.openMainScreen()
                } else {
                    view?.showRetryDialog()
                }
            }

            override fun onError(e: Throwable) {
                Timber.e("WLS Error $e")
                // An HttpException means the server answered with an error status and leads to the
                // retry dialog; any other failure, such as no network, gets the connection dialog.
                if (e is HttpException) {
                    view?.showRetryDialog()
                } else {
                    view?.showConnectionErrorDialog()
                }
            }
        }

        val startupRequest = wlsRequestUseCase
            .fetchStartupInfo(settingsManager.resolve(sessionInfoModel.city!!))
            .observeOn(schedulersProvider.io())
        startupRequest.subscribe(startupSubscriber!!)
    }

    private fun disposeStartupSubscription() {
        if (startupSubscriber != null) {
            startupSubscriber!!.dispose()
            startupSubscriber = null
        }
    }

    private fun fetchFirebaseToken() {
        firebaseTokenModel.fetchToken()
            .addOnSuccessListener { s ->
                // A missing token is reported to Crashlytics as a non-fatal
                if (s.isNullOrBlank()) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("FirebaseMessaging.getInstance().token is null"))
                }
                // The token is stored and passed to the view even when blank.
                firebaseTokenModel.token = s
                view?.updateFirebaseToken(s)
            }
    }

    override fun detachView() {
        // Disposing here stops the pending request so its callbacks do not outlive the attached
        // view.
        disposeStartupSubscription()
        super.detachView()
    }

    fun onStartupCheck() {
        // Google services are checked before login state; without them nothing else runs.
        if (!getGoogleServicesAvailableUseCase.isAvailable()) {
            view?.showServerErrorDialog()
            return
        }
        if (sessionInfoModel.isLoggedIn) {
            loadStartupInfo()
        } else {
            clearSessionAndOpenLogin()
        }
    }

    fun closeScreen() {
        view?.close()
    }

    fun onRetryOrClose() {
        // With other accounts available, go back to login instead of closing
        if (settingsManager.accounts.size > 1) {
            clearSessionAndOpenLogin()
        } else {
            sessionInfoModel.clear()
            view?.close()
        }
    }

}
