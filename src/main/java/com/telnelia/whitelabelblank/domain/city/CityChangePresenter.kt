/*
 * Switches the user to another city and then tries to log them in again without a code. After the
 * city's startup data loads, the API version is requested from two clients: the rebuilt main
 * client and a cached client built from the stored city URL. Only when both report phone-hash
 * support is a phone hash fetched and exchanged for an access token. That token is committed to
 * the session before the profile is loaded and MainActivity started. An unsupported version or
 * some HTTP client errors send the user to code entry, other failures show an error dialog, and
 * every subscription is handed to the activity through addDisposable.
 */
package com.telnelia.whitelabelblank.domain.city

import android.content.Intent
import com.telnelia.whitelabelblank.address.api.BaseWebOrdersClient
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.di.WebOrdersModule
import com.telnelia.whitelabelblank.dialogs.NetworkErrorDialog
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.domain.restart.AppRestarter
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.domain.city.impl.RepositoryImpl
import com.telnelia.whitelabelblank.model.StartupInfo
import com.telnelia.whitelabelblank.model.VersionData
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel
import com.telnelia.whitelabelblank.mvp.code.errors.UserCreationErrorDialog
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore
import com.telnelia.whitelabelblank.network.errors.ErrorSink
import com.telnelia.whitelabelblank.network.request.AuthWithPhoneHashRequest
import com.telnelia.whitelabelblank.network.responses.AccessTokenResponse
import com.telnelia.whitelabelblank.network.responses.PhoneHashResponse
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.notifications.PendingNotifications
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import retrofit2.HttpException

/**
 * Holds two clients: api, rebuilt on demand, and cityApi, built once. urlProvider and
 * connectionDataProvider share a type, but here only urlProvider is reset and only
 * connectionDataProvider supplies URLs.
 */
class CityChangePresenter(
  private val sessionInfoModel: TempSessionModel,
  private val changeCityUseCase: DataRepository,
  private val firebaseTokenModel: FirebaseTokenRepository,
  private val dropDIUseCase: AppRestarter,
  private val clearNotificationsUseCase: PendingNotifications,
  private val urlProvider: CityChangeUrlStore,
  private val logoutUseCase: SessionCleaner,
  private val errorBroadcastReceiver: ErrorSink,
  private val connectionDataProvider: CityChangeUrlStore
) : BaseWebOrdersClient(), CityChangeCallback {

  /**
   * Each later callback uses customer for progress, dialogs and navigation, so the whole chain is
   * tied to this one activity.
   */
  override fun changeCity(customer: BaseActivity, cityId: String) {
    // showProgress() here is matched by hideProgress() on every path this flow ends in: errors, code entry or
    // login.
    if (customer is ViewLifecycle) {
      customer.showProgress()
    }

    // Forces a fresh main client before the city is fetched, so later getApi() calls in this flow
    // reuse this instance rather than one cached by an earlier call.
    getApi(forceRebuild = true)
    val disposable = changeCityUseCase.fetchById(cityId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { itc -> onCityChangeRequested(customer, itc) },
            { throwable -> onCityChangeError(customer, throwable) })

    customer.addDisposable(disposable)
  }

  /**
   * Success starts the first API version check, made with the main client.
   */
  private fun onCityChangeRequested(customer: BaseActivity, startupInfo: StartupInfo) {
    val disposable = getApi()
        .getAPIVersion()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe({ versionData -> onVersionForCityChange(customer, versionData) },
            { throwable -> customer.onVersionForCityChangeError(throwable) })

    customer.addDisposable(disposable)
  }

  /**
   * First gate: without phone-hash support on the main client the user goes straight to code
   * entry; with it, the city client is asked as well.
   */
  private fun onVersionForCityChange(customer: BaseActivity, versionData: VersionData) {
    if (versionData.isPhoneHashSupport()) {
      customer.checkVersionForPhoneHash()
    } else {
      customer.navigateToEnterCode()
    }

  }

  /**
   * Failures of the city fetch itself go to RepositoryImpl.handleError, with the activity and its
   * fragment manager, instead of the generic network dialog.
   */
  private fun onCityChangeError(customer: BaseActivity, throwable: Throwable) {
    if (customer is ViewLifecycle) {
      customer.hideProgress()
    }
    RepositoryImpl.handleError(throwable, customer.supportFragmentManager, customer)
  }

  /**
   * Lazily creates the main client from the connection provider, session model, logout use case
   * and error sink, and forceRebuild replaces any cached instance. For example, changeCity and
   * authenticate pass true, and every other caller reuses what they built.
   */
  private fun getApi(forceRebuild: Boolean = false): WebOrdersAPI {
    if (api == null || forceRebuild) {
      api = WebOrdersModule.provideWebOrdersApi(connectionDataProvider, sessionInfoModel, logoutUseCase, errorBroadcastReceiver)
    }
    return api!!
  }

  private var cityApi: WebOrdersAPI? = null

  // Built once against the connection provider's URL
  private fun getCityApi(): WebOrdersAPI {
    if (cityApi == null) {
      // loadUrl() must return a URL on first use or the !! throws; this instance is never
      // replaced, even after authenticate rebuilds the main client.
      cityApi = createWebOrdersApi(connectionDataProvider.loadUrl()!!, logoutUseCase, errorBroadcastReceiver)
    }
    return cityApi!!
  }

  /**
   * Second gate: repeats the version check on the city client, and an error here ends in the
   * network dialog.
   */
  private fun BaseActivity.checkVersionForPhoneHash() {
    val disposable = getCityApi()
        .getAPIVersion()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe({ itc -> onVersionForPhoneHash(itc) }, { throwable -> onVersionForPhoneHashError(throwable) })
    addDisposable(disposable)
  }

  private fun BaseActivity.onVersionForPhoneHashError(throwable: Throwable) {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    NetworkErrorDialog.show(this)
  }

  private fun BaseActivity.onVersionForPhoneHash(itc: VersionData) {
    if (itc.isPhoneHashSupport()) {
      checkPhoneHash()
    } else {
      navigateToEnterCode()
    }
  }

  /**
   * The phone hash itself is requested through the main client, not the city client.
   */
  private fun BaseActivity.checkPhoneHash() {
    val disposable = getApi()
        .getPhoneHash()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe({ onPhoneHashLoaded(it) }, { onPhoneHashError(it) })
    addDisposable(disposable)
  }

  private fun BaseActivity.onPhoneHashError(throwable: Throwable) {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    // Only an HTTP 400 routes to code entry; for example, 401, 500 or a non-HTTP error prints the
    // trace and shows the network dialog.
    if (throwable is HttpException && 400 == throwable.code()) {
      navigateToEnterCode()
    } else {
      throwable.printStackTrace()
      NetworkErrorDialog.show(this)
    }
  }

  /**
   * Hash exchange and profile loading form one Single, so a failure anywhere along it, including
   * the profile request, arrives in onSubmitHashError.
   */
  private fun BaseActivity.onPhoneHashLoaded(v: PhoneHashResponse) {
    val disposable = submitHash2(v.phoneHash).observeOn(AndroidSchedulers.mainThread()).subscribe({ onLoginSuccess(it) }, { onSubmitHashError(it) })
    addDisposable(disposable)
  }

  private fun BaseActivity.onSubmitHashError(throwable: Throwable) {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    // Client errors from 400 to 499 are recorded to Crashlytics; 409 opens the user-creation error
    // dialog and any other, such as 403, goes to code entry. A 5xx such as 503, or a non-HTTP
    // error, only shows the network dialog.
    if (throwable is HttpException && 400 <= throwable.code() && 500 > throwable.code()) {
      FirebaseCrashlytics.getInstance().recordException(throwable)
      if (409 == throwable.code()) {
        val dialog = UserCreationErrorDialog()
        dialog.show(this.supportFragmentManager, null)
      } else {
        this.navigateToEnterCode()
      }
    } else {
      NetworkErrorDialog.show(this)
    }
  }

  private fun BaseActivity.onLoginSuccess(it: UserSession) {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    // finishAffinity finishes this activity and those below it in the task with the same affinity
    // before MainActivity is started.
    this.finishAffinity()
    startActivity(Intent(this, MainActivity::class.java))
  }

  /**
   * Needs sessionInfoModel.phone to be set, or the !! throws. The hash goes through the city
   * client with the Firebase token and stored name, and the observeOn before flatMap makes
   * authenticate and its session writes run on the main thread.
   */
  private fun submitHash2(phoneHash: String): Single<UserSession> {
    return getCityApi()
        .authWithPhoneHash(AuthWithPhoneHashRequest(sessionInfoModel.phone!!, phoneHash, firebaseTokenModel.token, sessionInfoModel.name))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap({ authenticateWithAccessToken(it) })
  }

  private fun authenticateWithAccessToken(accessTokenRs: AccessTokenResponse): Single<UserSession> {
    return authenticate(accessTokenRs.accessToken)
  }

  /**
   * These side effects happen as soon as flatMap calls this, before the profile is requested: the
   * URL store is reset, the token stored, the temp session committed, notifications cleared and
   * restart() invoked. The main client is then rebuilt, so the profile call uses a client created
   * after these changes.
   */
  private fun authenticate(accessToken: String): Single<UserSession> {
    urlProvider.reset()
    sessionInfoModel.token = accessToken
    sessionInfoModel.commitTempSession()
    clearNotificationsUseCase.clear()
    dropDIUseCase.restart()

    // Bridges the profile callback into the returned Single. It succeeds only once saveUserProfile
    // runs, and fails when the profile request fails.
    val singleSubject = SingleSubject.create<UserSession>()
    getApi(forceRebuild = true)
        .getUserProfile()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onUserProfileLoaded -> saveUserProfile(singleSubject, onUserProfileLoaded) }, { singleSubject.onError(it) })
        .isDisposed
    return singleSubject
  }

  /**
   * Copies the profile into the session before completing the subject. Every '+' is removed from
   * the phone, so '+12345' becomes '12345', and a null name is stored as an empty string. The
   * other name fields and corporateAccount are copied as received.
   */
  private fun saveUserProfile(singleSubject: SingleSubject<UserSession>, onUserProfileLoaded: UserProfileResponse) {
    sessionInfoModel.phone = onUserProfileLoaded.phone.replace("+", "")
    if (onUserProfileLoaded.name == null) {
      sessionInfoModel.name = ""
    } else {
      sessionInfoModel.name = (onUserProfileLoaded.name)
    }
    sessionInfoModel.middleName = onUserProfileLoaded.middleName
    sessionInfoModel.lastName = onUserProfileLoaded.lastName
    sessionInfoModel.corporateAccount = onUserProfileLoaded.corporateAccount
    singleSubject.onSuccess(sessionInfoModel)
  }

  /**
   * A failure of the first version check, on the main client, ends in the same network dialog as a
   * failure of the second.
   */
  private fun BaseActivity.onVersionForCityChangeError(throwable: Throwable) {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    NetworkErrorDialog.show(this)
  }

  private var api: WebOrdersAPI? = null

  /**
   * Shared exit to code entry from both unsupported-version branches and some HTTP errors. It
   * passes the phone as EXTRA_PHONE_NUMBER, so sessionInfoModel.phone must be set or the !!
   * throws.
   */
  private fun BaseActivity.navigateToEnterCode() {
    if (this is ViewLifecycle) {
      this.hideProgress()
    }
    val intent = Intent(this, EnterCodeOnLoginActivity::class.java)
    intent.putExtra("EXTRA_PHONE_NUMBER", this@CityChangePresenter.sessionInfoModel.phone!!)
    this.startActivity(intent)
  }
}
