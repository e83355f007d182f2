/*
 * Shows how much the user owes and their saved cards, lets them check one card, and on Done
 * returns the card guid and the owed sum to the caller. Debt and cards come from ApiStore. Values
 * already cached are drawn in initViews, and the subscriptions made in bindDisposables redraw them
 * on later updates. Adding a card goes through CardAddingHelper, using a result launcher
 * registered during setup. The Done menu item stays hidden until a card is checked, and then it
 * returns the result only when the amount owed is positive.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.repayment

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.databinding.ActivityDebtRepaymentBinding
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.ui.BaseActivity
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.CardAddingHelper
import com.telnelia.whitelabelblank.mvp.profile.cards.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.cards.RadioButtonFactory
import com.telnelia.whitelabelblank.model.order.PayType
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.withAutoReload
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.utils.CardNumbers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import ua.com.evos.taxi7979.R
import javax.inject.Inject
import kotlin.math.floor

class DebtRepaymentActivity : BaseActivity(), ViewLifecycle {
    @Inject
    lateinit var apiStore: ApiStore

    private lateinit var fondyUseCase: CardAddingHelper
    private lateinit var binding: ActivityDebtRepaymentBinding
    private lateinit var addCardLauncher: ActivityResultLauncher<Intent>
    private lateinit var miDone: MenuItem

    /**
     * Guid of the card the user last checked. It stays empty until a card is checked, renderCards
     * uses it to re-check that card after a reload, and Done returns it as EXTRA_CARD_UID.
     */
    private var selectedCardUid = ""

    override fun getLayout(): ActivityDebtRepaymentBinding {
        binding = ActivityDebtRepaymentBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Injection has to run first, because CardAddingHelper and the cached reads below all use
     * apiStore. The launcher is registered during setup because the Activity Result API requires
     * registration before the activity is started.
     */
    override fun initViews() {
        super.initViews()

        (application as MainApplication).profileComponent.inject(this)

        fondyUseCase = CardAddingHelper(apiStore)
        registerCardResultLauncher()

        setSupportActionBar(findViewById(R.id.tbMain))
        supportActionBar!!.title = getString(R.string.pay_off_debt)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.addCardButton.setOnClickListener(::onAddCardClick)
        binding.rgCards.setOnCheckedChangeListener(::onCardChecked)

        // Draws any values the store already holds right away, so the screen is filled before the
        // subscriptions in bindDisposables deliver anything.
        if (apiStore.debt.subject().hasValue()) {
            onDebtLoaded(apiStore.debt.subject().value!!)
        }

        if (apiStore.cards.subject().hasValue()) {
            onCardsLoaded(apiStore.cards.subject().value!!)
        }
    }

    /**
     * Both streams are added to the given CompositeDisposable so that its owner disposes them.
     * Results are moved to the main thread because the handlers change views.
     */
    override fun bindDisposables(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(
            apiStore.debt.withAutoReload(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDebtLoaded)
        )

        compositeDisposable.add(
            apiStore.cards.withAutoReload(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onCardsLoaded)
        )
    }

    override fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    private fun onAddCardClick(@Suppress("UNUSED_PARAMETER") v: View) {
        fondyUseCase.startAddCard(
            this,
            this,
            addCardLauncher
        )
    }

    /**
     * The listener arguments are ignored, and the checked button is read back from the group
     * through RadioButtonFactory. Checking any card reveals the Done item that onCreateOptionsMenu
     * hid.
     */
    private fun onCardChecked(@Suppress("UNUSED_PARAMETER") group: RadioGroup?, @Suppress("UNUSED_PARAMETER") checkedId: Int) {
        selectedCardUid = RadioButtonFactory.getCheckedPayType(binding.rgCards).uid
        miDone.isVisible = true
    }

    private fun registerCardResultLauncher() {
        addCardLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onAddCardResult(it)
            }
    }

    /**
     * The helper receives -1 for RESULT_OK and -2 for every other result code, along with the
     * fragment manager for any dialog it shows.
     */
    private fun onAddCardResult(result: ActivityResult) {
        fondyUseCase.handleResult(
            if (result.resultCode == RESULT_OK) -1 else -2,
            this,
            supportFragmentManager
        )
    }

    private fun onDebtLoaded(debt: UserProfileResponse) {
        // Negating the balance turns a negative balance into a positive amount owed, so -150.0
        // becomes 150.0.
        val money = -debt.balance
        showDebtAmount(money)
    }

    private fun onCardsLoaded(cards: List<CardResponseItem>) {
        val payInfo = PayInfo(true, cards)
        renderCards(payInfo)
    }

    /**
     * Rebuilds the whole group on each load. Every button carries a PayType built from the card's
     * guid and mask. The button whose guid equals selectedCardUid is checked again, so a selection
     * survives a reload of the card list.
     */
    private fun renderCards(payInfo: PayInfo) {
        binding.rgCards.removeAllViews()
        for (card in payInfo.cards) {
            val button = RadioButtonFactory.createButton(
                this,
                CardNumbers.maskCardNumber(card.cardMask),
                CardNumbers.getCardIconRes(card.cardMask),
                PayType.PayTypeCash.fromCard(card.cardGuid, card.cardMask)
            )
            binding.rgCards.addView(button)
            if (selectedCardUid == card.cardGuid) button.isChecked = true
        }
    }

    private fun showDebtAmount(money: Double) {
        // Whole amounts lose their fractional part: 150.0 shows as 150, while 150.5 stays 150.5.
        val debtAmount = if (floor(money) == money) money.toInt().toString() else money.toString()
        binding.tvDebtDescription.text = String.format(
            getString(R.string.pay_off_debt_description),
            "$debtAmount ${getString(R.string.view_price_selector_cash_name)}"
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_done_menu, menu)
        // Done starts hidden, and only onCardChecked makes it visible.
        miDone = menu.findItem(R.id.choose_menu_done_item)
        miDone.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.choose_menu_done_item -> {
                // Reads the debt again from the store when Done is pressed. Only a positive amount
                // sets RESULT_OK with the card guid and the sum. Otherwise the activity finishes
                // without setting a result, so the caller gets the default RESULT_CANCELED.
                val debt = apiStore.debt.subject().value!!
                val money = -debt.balance
                if (money > 0) {
                    val data = Intent().apply {
                        putExtra(EXTRA_CARD_UID, selectedCardUid)
                        putExtra(EXTRA_REPAYMENT_SUM, money)
                    }
                    setResult(RESULT_OK, data)
                }
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Extra keys that DebtRepaymentFlow.submitRepayment reads back from the returned Intent.
     */
    companion object {
        const val EXTRA_CARD_UID = "EXTRA_CARD_UID"
        const val EXTRA_REPAYMENT_SUM = "EXTRA_REPAYMENT_SUM"
    }
}
