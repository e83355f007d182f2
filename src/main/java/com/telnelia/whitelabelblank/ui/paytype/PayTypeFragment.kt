/*
 * Shows a radio list of payment methods for the order being drafted: cash, then optionally
 * bonuses, saved cards and a corporate account. The user's choice is written into DraftOrderModel
 * before navigating to Screen.None. The list is drawn first from whatever account, cards and
 * profile values ApiStore already caches, or from an empty PayInfo, and is redrawn each time the
 * combined stream emits. renderPayTypes rebuilds every button and checks the one matching the
 * draft's current pay type. Adding a card starts an activity through CardAddingHelper and hands
 * the result back to it.
 */
package com.telnelia.whitelabelblank.ui.paytype

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.databinding.FragmentPayTypeBinding
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.model.user.UserSession
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import com.telnelia.whitelabelblank.mvp.main.view.MainView
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.CardAddingHelper
import com.telnelia.whitelabelblank.mvp.profile.cards.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.cards.RadioButtonFactory
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.wrap
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.utils.CardNumbers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.floor
import ua.com.evos.taxi7979.R

class PayTypeFragment : BaseFragment(), ViewLifecycle {
    /**
     * Valid only between onCreateView and onDestroyView; every binding!! access assumes a call
     * inside that span.
     */
    private var binding: FragmentPayTypeBinding? = null
    private var navigationListener: MainView? = null
    private lateinit var addCardLauncher: ActivityResultLauncher<Intent>
    /**
     * Built in onAttach from the injected apiStore, so it cannot exist before injection.
     */
    private lateinit var fondyUseCase: CardAddingHelper
    /**
     * Kept in a field so renderPayTypes can detach and later reattach this same instance.
     */
    private lateinit var onPayTypesCheckedChange: RadioGroup.OnCheckedChangeListener

    @Inject
    lateinit var draftOrderModel: DraftOrderModel

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var sessionInfoModel: UserSession

    @Inject
    lateinit var apiStore: ApiStore

    /**
     * navigationListener stays null unless activity is a MainView, and then the navigate calls below
     * do nothing.
     */
    override fun onAttach(context: Context) {
        if (activity is MainView) {
            navigationListener = activity as MainView
        }

        val app = context.applicationContext as MainApplication
        // Must run before fondyUseCase is created below, because that helper is built from the
        // injected apiStore.
        app.newOrderComponent.inject(this)

        super.onAttach(context)
        fondyUseCase = CardAddingHelper(apiStore)
        // Activity result launchers have to be registered before the fragment reaches the created
        // state, and onAttach meets that.
        registerAddCardLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPayTypeBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun showProgress() {
        binding!!.progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding!!.progress.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun initViews(view: View) {
        super.initViews(view)
        binding!!.toolbar.setOnBackButtonClickListener { onBackClick(it) }
        onPayTypesCheckedChange = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            onPayTypeChecked(
                group,
                checkedId
            )
        }
        binding!!.rgPayTypes
            .setOnCheckedChangeListener(onPayTypesCheckedChange)
        binding!!.addCardButton.setOnClickListener { onAddCardClick(it) }
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        // The cached data is used only when all three subjects already hold a value; if any one is
        // missing, the empty fallback is drawn instead.
        if (apiStore.account.subject().hasValue() && apiStore.cards.subject()
                .hasValue() && apiStore.profile.subject().hasValue()
        ) {
            renderPayTypes(
                buildPayTypeData(
                    apiStore.account.subject().value!!,
                    apiStore.cards.subject().value!!,
                    apiStore.profile.subject().value!!
                )
            )
        } else {
            // With cardPayment false and no cards, the add-card button is hidden, and where
            // bonuses are available they show floor(0.0) = 0.
            renderPayTypes(PayInfo(false, ArrayList(), 0.0))
        }

        // combineLatest emits once every wrapped source has produced a value, then again on each
        // later emission from any of them, rebuilding the whole list each time.
        val request = Observable.combineLatest(
            apiStore.account.wrap(),
            apiStore.cards.wrap(),
            apiStore.profile.wrap()
        ) { serverAccount: AccountResponse, list: List<CardResponseItem>, profile: UserProfileResponse ->
            buildPayTypeData(serverAccount, list, profile)
        }
            .observeOn(AndroidSchedulers.mainThread())
        // The subscription's lifetime is tied to the CompositeDisposable passed in.
        cd.add(
            request.subscribe {
                onPayTypeDataLoaded(it)
            })
    }

    private fun onBackClick(view: View) {
        navigationListener?.navigate(MainNavigator.Screen.None)
    }

    private fun onPayTypeChecked(group: RadioGroup, checkedId: Int) {
        // The pay type is read from the group's checked button rather than from checkedId.
        draftOrderModel.setPayType(
            RadioButtonFactory
                .getCheckedPayType(binding!!.rgPayTypes)
        )
        // Choosing a method also leaves the screen, so any check the listener sees ends the
        // selection.
        navigationListener?.navigate(MainNavigator.Screen.None)
    }

    private fun onAddCardClick(view: View) {
        fondyUseCase.startAddCard(requireContext(), this, addCardLauncher)
    }

    private fun registerAddCardLauncher() {
        addCardLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onAddCardResult
        )
    }

    private fun onAddCardResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is passed through unchanged.
            fondyUseCase.handleResult(Activity.RESULT_OK, this, childFragmentManager)
        } else {
            // any other result is reported to the helper as -2
            fondyUseCase.handleResult(DialogInterface.BUTTON_NEGATIVE, this, childFragmentManager)
        }
    }

    private fun buildPayTypeData(
        account: AccountResponse,
        cards: List<CardResponseItem>,
        profile: UserProfileResponse
    ): PayInfo {
        // Only cardPayment, the card list and bonusesSum are carried into PayInfo.
        return PayInfo(account.cardPayment, cards, profile.bonusesSum)
    }

    private fun onPayTypeDataLoaded(payInfo: PayInfo) {
        renderPayTypes(payInfo)
    }

    private fun renderPayTypes(payInfo: PayInfo) {
        // Detached so that removeAllViews and the isChecked assignments below do not fire
        // onPayTypeChecked, which would save a pay type and navigate away.
        binding!!.rgPayTypes
            .setOnCheckedChangeListener(null)

        try {
            binding!!.rgPayTypes.removeAllViews()

            // Select paytype radiobutton
            val payType = draftOrderModel.payTypeDataObservable.value!!
            val factory = RadioButtonFactory
            val ctx = requireContext()
            val cash = PayType.PayTypeCash
            val cashView = factory.createButton(
                ctx, getString(R.string.cash),
                R.drawable.ic_money, cash.cashPayType(),
                R.drawable.radio_simple_check
            )
            // Cash is always added, and it always comes first.
            binding!!.rgPayTypes.addView(cashView)
            if (payType.orderType == PayType.OrderType.CASH) {
                cashView.isChecked = true
            }
            // A taximeter order offers cash only; the early return still runs the finally block,
            // so the listener is restored.
            if (draftOrderModel.orderTypeObservable.value!! == OrderPresenter.OrderType.TAXIMETER) {
                return
            }
            // Requires sessionInfoModel.city to be set; the !! throws on null.
            if (settingsManager.isBonusesAvailable(sessionInfoModel.city!!)) {
                // Drops the fraction before formatting, so a bonusesSum of 12.7 is shown using the
                // value 12.0.
                val bonuses = floor(payInfo.bonusesSum).toFloat()
                val bonusesStr = String.format(
                    getString(R.string.bonuses_formatter),
                    bonuses
                )
                val bonusView = factory.createButton(
                    ctx,
                    bonusesStr,
                    R.drawable.ic_bonus,
                    cash.bonusPayType(),
                    R.drawable.radio_simple_check
                )
                binding!!.rgPayTypes.addView(bonusView)
                if (payType.orderType == PayType.OrderType.BONUS) {
                    bonusView.isChecked = true
                }
            }
            if (payInfo.cardPayment) {
                // One button is added per saved card, in list order.
                for (respCard in payInfo.cards) {
                    val cardView = factory.createButton(
                        ctx,
                        CardNumbers.maskCardNumber(respCard.cardMask),
                        CardNumbers.getCardIconRes(respCard.cardMask),
                        cash.cardPayType(respCard.cardGuid, respCard.cardMask),
                        R.drawable.radio_simple_check
                    )
                    binding!!.rgPayTypes.addView(cardView)
                    // A card is checked only when the draft's type is CARD and its cardGuid
                    // matches this card's cardGuid.
                    if (payType.orderType == PayType.OrderType.CARD && payType.cardGuid == respCard.cardGuid) {
                        cardView.isChecked = true
                    }
                }
                // The add-card button is visible only when the account allows card payment.
                binding!!.addCardButton.visibility = View.VISIBLE
            } else {
                binding!!.addCardButton.visibility = View.GONE
            }
            val corporateAccount = sessionInfoModel.corporateAccount
            // A corporate button needs a non-null account with a non-empty name; otherwise none is
            // added.
            if (corporateAccount != null) {
                if (!TextUtils.isEmpty(corporateAccount.name)) {
                    val corporate = factory.createButton(
                        ctx,
                        corporateAccount.name!!,
                        R.drawable.work_button_default,
                        cash.corporatePayType(),
                        R.drawable.radio_simple_check
                    )
                    binding!!.rgPayTypes.addView(corporate)
                    if (payType.orderType == PayType.OrderType.CORPORATE) {
                        corporate.isChecked = true
                    }
                }
            }
        } finally {
            // Runs on normal completion, on the taximeter return and on exceptions alike, so user
            // selection is never left unwired.
            binding!!.rgPayTypes
                .setOnCheckedChangeListener(onPayTypesCheckedChange)
        }
    }
}
