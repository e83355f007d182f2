/*
 * Shows the signed-in user's profile rows (name, phone, city, payment type, favorites) and passes
 * taps on them to the host activity's navigation methods. Dependencies are injected in onAttach
 * and the rows are looked up in onCreateView, so onResume and the stream callback rely on both
 * having run. Payment data comes from three cached streams combined in bindDisposables. onResume
 * also fills the payment row directly when all three caches already hold a value. Once the payment
 * row is visible, a "params" argument is consumed to open the payment screen a single time.
 */
package com.telnelia.whitelabelblank.mvp.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.domain.session.SessionCleaner
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.main.view.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.mvp.profile.cards.PayInfo
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.view.menu.MenuItemCustomView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class ProfileFragment : BaseFragment() {
    @Inject
    lateinit var apiStore: ApiStore
    @Inject
    lateinit var settingsManager: SettingsManager
    @Inject
    lateinit var sessionInfoModel: UserSession
    @Inject
    lateinit var logoutUseCase: SessionCleaner

    /**
     * Set only when the host activity implements the navigation interface. The click handlers and
     * handlePendingParams dereference it with !!, so the host must implement it.
     */
    private var mainListener: MainNavigationListener? = null

    private lateinit var miName: MenuItemCustomView
    private lateinit var miPhone: MenuItemCustomView
    private lateinit var miCity: MenuItemCustomView
    private lateinit var miPaymentType: MenuItemCustomView
    private lateinit var miFavoriteAddresses: MenuItemCustomView

    override fun onAttach(context: Context) {
        val mainApplication = context.applicationContext as MainApplication
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class's attach logic executes.
        mainApplication.profileComponent.inject(this)
        super.onAttach(context)

        val parentActivity = activity
        if (parentActivity is MainNavigationListener) {
            mainListener = parentActivity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        view.findViewById<TextView>(R.id.fragment_profile_buttonLogout)
            .setOnClickListener { onLogoutClick(it) }

        miName = view.findViewById(R.id.fragment_profile_name)
        miPhone = view.findViewById(R.id.fragment_profile_phone)
        miCity = view.findViewById(R.id.fragment_profile_city)
        miPaymentType = view.findViewById(R.id.fragment_profile_payment_type)
        miFavoriteAddresses = view.findViewById(R.id.fragment_profile_favorites)

        miName.setOnRowClickListener { onNameClick(it) }
        miPhone.setOnRowClickListener { onPhoneClick(it) }
        miCity.setOnRowClickListener { onCityClick(it) }
        miPaymentType.setOnRowClickListener { onPaymentTypeClick(it) }
        miFavoriteAddresses.setOnRowClickListener { onFavoritesClick(it) }

        return view
    }

    override fun onResume() {
        super.onResume()

        miName.value = sessionInfoModel.displayName
        miPhone.value = sessionInfoModel.phone

        // A null city leaves the city row's value untouched.
        sessionInfoModel.city?.let { city: String ->
            miCity.value = settingsManager.getCityName(city)
        }
        // Editing the city is offered only when more than one city is configured.
        miCity.setEditEnabled(settingsManager.cities.size > 1)

        // hasValue tells whether each cached subject has already emitted. Only when all three have
        // is the payment row refreshed here; otherwise the combined stream from bindDisposables
        // does it. The profile value is required here even though PayInfo does not use it.
        val accountReady = apiStore.account.subject().hasValue()
        val cardsReady = apiStore.cards.subject().hasValue()
        val profileReady = apiStore.userProfile.subject().hasValue()

        if (accountReady && cardsReady && profileReady) {
            val payInfo = PayInfo(
                apiStore.account.subject().value!!.cardPayment,
                apiStore.cards.subject().value!!
            )
            bindProfile(payInfo)
        }
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        val accountObs = apiStore.account.observe()

        val cardsObs = apiStore.cards.observe()

        // Pending arguments require fresh profile data
        val userProfileObs = apiStore.userProfile.observe(
                arguments?.getString("params") != null)

        // combineLatest emits only after each of the three sources has emitted at least once, then
        // again whenever any one emits. As a result, onProfileLoaded can run many times.
        val combinedObservable = Observable.combineLatest(accountObs, cardsObs,
            userProfileObs,
            { account, cards, userProfile -> buildProfileData(account, cards, userProfile) })

        // Results move to the main thread because onProfileLoaded writes to views. The
        // subscription is added to the given CompositeDisposable, so disposing that ends it.
        cd.add(combinedObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { payInfo -> onProfileLoaded(payInfo) })
    }

    /**
     * Uses the same "params" key that this fragment reads from its own arguments.
     */
    private fun createParamsBundle(params: String): Bundle {
        val bundle = Bundle()
        bundle.putString("params", params)
        return bundle
    }

    // Opens the payment screen requested through the fragment arguments, once
    private fun handlePendingParams() {
        val params: String? = arguments?.getString("params")
        // The pending request is acted on only after bindProfile has made the payment row visible.
        // Removing the key before navigating keeps later emissions of the combined stream from
        // opening the payment screen again. Any value other than "bonus" or "balance" is removed
        // without navigation.
        if (miPaymentType.visibility == View.VISIBLE && params != null) {
            arguments?.remove("params")

            when (params) {
                "bonus" -> mainListener!!.showPayment(createParamsBundle("bonus"))
                "balance" -> mainListener!!.showPayment(createParamsBundle("balance"))
            }
        }
    }

    private fun buildProfileData(account: AccountResponse, cards: List<CardResponseItem>,
                                 userProfile: UserProfileResponse): PayInfo {
        // userProfile only gates when the combined stream emits; it takes no part in the result.
        return PayInfo(account.cardPayment, cards)
    }

    private fun onProfileLoaded(payInfo: PayInfo) {
        bindProfile(payInfo)
        // The order matters, because handlePendingParams checks the visibility that bindProfile
        // has just set.
        handlePendingParams()
    }

    private fun bindProfile(payInfo: PayInfo) {
        miName.value = sessionInfoModel.displayName
        miPhone.value = sessionInfoModel.phone

        // A session without a city leaves only card payment and cards to decide.
        val city = sessionInfoModel.city
        // The row shows if the city offers payment types, card payment is on, or at least one card
        // exists. For example, no city, cardPayment false and two cards gives VISIBLE; no city,
        // false and an empty list gives GONE.
        if ((city != null && settingsManager.isPaymentTypeAvailable(city)) || payInfo.cardPayment || payInfo.cards.size > 0) {
            miPaymentType.visibility = View.VISIBLE
        } else {
            miPaymentType.visibility = View.GONE
        }
    }

    private fun onLogoutClick(view: View) {
        // Only clears the session; this fragment performs no navigation afterwards.
        logoutUseCase.clearSession()
    }

    @SuppressWarnings("unused")
    private fun onNameClick(view: View) {
        mainListener!!.openChangeName()
    }

    @SuppressWarnings("unused")
    private fun onPhoneClick(view: View) {
        mainListener!!.openChangePhone()
    }

    @SuppressWarnings("unused")
    private fun onCityClick(view: View) {
        mainListener!!.openChooseCity()
    }

    @SuppressWarnings("unused")
    private fun onPaymentTypeClick(view: View) {
        // null opens the payment screen with no target, unlike the "bonus"/"balance" bundles built
        // in handlePendingParams.
        mainListener!!.showPayment(null)
    }

    @SuppressWarnings("unused")
    private fun onFavoritesClick(view: View) {
        mainListener!!.showFavoriteAddresses()
    }
}
