/*
 * Hosts the payment-method tabs (cards, balance, bonuses and corporate account) as a radio group
 * above a child fragment container. bindDisposables applies cached account and cards data at once
 * if both exist, then subscribes to their combined updates. Each update hides or shows radio
 * buttons, chooses a tab and swaps the matching child fragment into the container. The tab chosen
 * is the one requested by the "params" argument if it is visible, otherwise the tab already in
 * selectedTab, otherwise the last visible one. Taps on the radio group go through the same showTab
 * path but do not re-check the button.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.mvp.profile.cards.PayInfo
import com.telnelia.whitelabelblank.network.store.asObservable
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.utils.LegacyDrawableHelper
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import ua.com.evos.taxi7979.R
import com.telnelia.whitelabelblank.model.user.UserSession

class PaymentMethodsFragment : BaseFragment() {

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var sessionInfoModel: UserSession

    @Inject
    lateinit var apiStore: ApiStore

    private lateinit var rgPaymentTypes: RadioGroup
    /**
     * Kept in a field so showTab can detach and reattach this same listener around a check made
     * from code.
     */
    private lateinit var rgOnCheckedChange: RadioGroup.OnCheckedChangeListener
    private lateinit var progress: ProgressBar

    /**
     * Radio button id of the current tab, 0 when there is none; it outlives state updates, so a
     * later update reopens the same tab.
     */
    private var selectedTab = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        var app: MainApplication = context.getApplicationContext() as MainApplication
        app.getProfileComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Removes every child fragment with commitAllowingStateLoss, since by onDestroy the state may
     * already be saved, and a plain commit would then throw IllegalStateException.
     */
    override fun onDestroy() {
        for (child: Fragment in getChildFragmentManager().getFragments()) {
            if (child != this) {
                val tr = getChildFragmentManager().beginTransaction()
                tr.remove(child)
                tr.commitAllowingStateLoss()
            }
        }
        super.onDestroy()
    }

    override fun initViews(view: View) {
        val backBar: ActionBarBackTitle = view.findViewById(R.id.payment_action_bar)
        backBar.setOnBackButtonClickListener(View.OnClickListener { onBackClicked(it) })

        progress = view.findViewById(R.id.payment_progress)

        rgPaymentTypes = view.findViewById(R.id.paymentTypeRadio)
        LegacyDrawableHelper.applyLegacyRadioGroupStyle(rgPaymentTypes)

        // Every user change of the checked button is routed to showTab through
        // onPaymentTypeChecked.
        rgOnCheckedChange =
            RadioGroup.OnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
                onPaymentTypeChecked(
                    group,
                    checkedId
                )
            }
        rgPaymentTypes.setOnCheckedChangeListener(rgOnCheckedChange)
    }


    override fun bindDisposables(cd: CompositeDisposable) {
        // Applies cached data straight away; when either cache is empty, the tabs stay as inflated
        // until the first combined emission below.
        if (apiStore.account.subject().hasValue() && apiStore.cards.subject().hasValue()) {
            val paymentState = PayInfo(
                apiStore.account.subject().value!!.isCardPayment,
                apiStore.cards.subject().value!!
            )
            applyPaymentState(paymentState)
        }

        // Every emission re-runs applyPaymentState and then removes the "params" argument, so the
        // argument's tab request is honoured only up to the first emitted state.
        cd.add(Observable.combineLatest(
            asObservable(apiStore.account),
            asObservable(apiStore.cards),
            BiFunction { state: AccountResponse, cards: List<CardResponseItem> ->
                buildPaymentState(
                    state,
                    cards
                )
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { paymentState -> onPaymentStateLoaded(paymentState) })
    }

    private fun buildPaymentState(state: AccountResponse, cards: List<CardResponseItem>): PayInfo {
        return PayInfo(state.isCardPayment, cards)
    }

    private fun onPaymentStateLoaded(paymentState: PayInfo) {
        applyPaymentState(paymentState)
        clearArguments()
    }

    private fun applyPaymentState(paymentState: PayInfo) {
        hideProgress()

        // Cards is visible with card payment or at least one saved card. Balance needs card
        // payment. Bonuses depend on the city, so a session without one hides them.
        val cardsShown = setTabVisible(R.id.paymentCards, paymentState.cardPayment || paymentState.cards.size > 0)
        val balanceShown = setTabVisible(R.id.paymentBalance, paymentState.cardPayment)
        val bonusesShown =
            setTabVisible(R.id.paymentBonuses, sessionInfoModel.city?.let { settingsManager.isBonusesAvailable(it) } == true)

        // The corporate tab shows only when the account exists and has a non-empty name, the same
        // test CorporateAccountFragment uses before filling its label.
        val corporateShown = sessionInfoModel.corporateAccount != null && !TextUtils.isEmpty(
            sessionInfoModel.corporateAccount!!.name
        )
        setTabVisible(R.id.paymentCorporate, corporateShown)
        // A hidden tab must not stay selected: clearing selectedTab lets the fallback below choose
        // a visible tab instead.
        if (!corporateShown) {
            clearSelectedTabIfMatches(R.id.paymentCorporate)
        }

        // Each later visible tab overwrites this, so the fallback is the last visible tab in the
        // order corporate, cards, balance, bonuses; for example, with cards and balance shown and
        // bonuses hidden it ends as paymentBalance.
        var lastShownTab = 0
        if (corporateShown) {
            lastShownTab = R.id.paymentCorporate
        }
        if (cardsShown) {
            lastShownTab = R.id.paymentCards
        } else {
            clearSelectedTabIfMatches(R.id.paymentCards)
        }
        if (balanceShown) {
            lastShownTab = R.id.paymentBalance
        } else {
            clearSelectedTabIfMatches(R.id.paymentBalance)
        }
        if (bonusesShown) {
            lastShownTab = R.id.paymentBonuses
        } else {
            clearSelectedTabIfMatches(R.id.paymentBonuses)
        }

        // Runs after hidden tabs have cleared selectedTab, so a request from the arguments
        // replaces any earlier selection, but only when that tab is visible.
        selectTabFromArguments(bonusesShown, balanceShown)

        // Если до начала ожидания данных был открыт таб, переключаемся на последний открытый
        if (selectedTab > 0) {
            showTab(selectedTab, true)
        } else {
            if (lastShownTab > 0) {
                showTab(lastShownTab, true)
            }
        }
    }

    /**
     * Reads the "params" argument: "bonus" selects bonuses and "balance" selects balance, each
     * only if shown; any other value, or no argument, leaves selectedTab unchanged.
     */
    private fun selectTabFromArguments(bonusesShown: Boolean, balanceShown: Boolean) {
        // Если при создании фрагмента передана дополнительная инструкция
        val params = getArguments()?.getString("params")
        if (params != null) {
            if (params == "bonus") {
                if (bonusesShown) {
                    selectedTab = R.id.paymentBonuses
                }
            } else if (params == "balance") {
                if (balanceShown) {
                    selectedTab = R.id.paymentBalance
                }
            }
        }
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
    }

    /**
     * Returns the flag it was given, so a caller can set visibility and record the result in one
     * expression.
     */
    private fun setTabVisible(id: Int, visible: Boolean): Boolean {
        val rbTab = requireView().findViewById<RadioButton>(id)
        rbTab.visibility = if (visible) View.VISIBLE else View.GONE
        return visible
    }

    private fun clearSelectedTabIfMatches(id: Int) {
        if (selectedTab == id) {
            selectedTab = 0
        }
    }

    /**
     * shouldCheck is false here because the group already shows the button the user tapped.
     */
    private fun onPaymentTypeChecked(group: RadioGroup, checkedId: Int) {
        showTab(checkedId, false)
    }

    /**
     * Переключение вкладкок (paymentBalance, paymentCards, и тд)
     * @param paymentOption id радиобаттона вкладки (R.id.paymentBalance, R.id.paymentCards и тд)
     * @param shouldCheck   если true, то программно отмечаем выбор в rgPaymentTypes
     */
    private fun showTab(paymentOption: Int, shouldCheck: Boolean) {
        val newFragment: Fragment
        when (paymentOption) {
            R.id.paymentCards -> newFragment = PaymentCardsFragment()
            R.id.paymentBalance -> newFragment = BalanceFragment()
            R.id.paymentBonuses -> newFragment = BonusesFragment()
            R.id.paymentCorporate -> newFragment = CorporateAccountFragment()
            else -> return
        }

        // Set before the same-tab check, so the request is recorded even when the container
        // already shows that tab.
        selectedTab = paymentOption

        val currentFragment = childFragmentManager.findFragmentById(R.id.payment_container)

        // Если таб уже открыт, то ничего не делаем
        if (currentFragment != null && currentFragment.javaClass.simpleName == newFragment.javaClass.simpleName) {
            return
        }

        // Заменям содержимое таба
        val tr = childFragmentManager.beginTransaction()
        tr.replace(R.id.payment_container, newFragment, null)
        // commit is asynchronous, so the replacement runs later on the main thread and not before
        // this method returns.
        tr.commit()

        // Задаем радиобаттон
        if (shouldCheck) {
            // Detaching the listener keeps check from calling onPaymentTypeChecked and re-entering
            // showTab; the same listener is restored right after.
            rgPaymentTypes.setOnCheckedChangeListener(null)
            rgPaymentTypes.check(paymentOption)
            rgPaymentTypes.setOnCheckedChangeListener(rgOnCheckedChange)
        }
    }

    private fun clearArguments() {
        // Once the key is removed, a later state update no longer forces the tab named in the
        // argument.
        getArguments()?.remove("params")
    }

    private fun onBackClicked(v: View) {
        this@PaymentMethodsFragment.goBack()
    }
}
