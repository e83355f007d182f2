/*
 * Lists the user's saved payment cards in a RecyclerView and handles adding and deleting cards.
 * The data comes from two ApiStore caches, account and cards. initViews shows them at once when
 * both already hold a value, and bindDisposables subscribes to both and rebuilds the adapter on
 * the main thread from a fresh PayInfo on every update. Adding a card goes through
 * CardAddingHelper, which starts an activity through a launcher registered in onAttach and later
 * gets a result code back. Deleting a card asks for confirmation first and shows an error dialog
 * when the helper reports failure.
 */
package com.telnelia.whitelabelblank.mvp.profile.binding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.CardAddingHelper
import com.telnelia.whitelabelblank.mvp.profile.cards.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.cards.PaymentCardsAdapter
import com.telnelia.whitelabelblank.network.store.asObservable
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.responses.AccountResponse
import com.telnelia.whitelabelblank.network.responses.CardResponseItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import ua.com.evos.taxi7979.R

class PaymentCardsFragment : BaseFragment(), PaymentCardsAdapter.OnCardActionListener, ViewLifecycle {

    @Inject
    lateinit var apiStore: ApiStore

    /**
     * Built in onAttach from the injected apiStore, so it is usable only after injection has run.
     */
    private lateinit var fondyUseCase: CardAddingHelper
    private lateinit var rvCards: RecyclerView
    private lateinit var progress: ProgressBar

    // Pure declaration — registered in onAttach()
    private lateinit var addCardLauncher: ActivityResultLauncher<android.content.Intent>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_payment_cards, container, false)

    override fun initViews(view: View) {
        super.initViews(view)

        rvCards = view.findViewById(R.id.cardsList)
        progress = view.findViewById(R.id.payment_cards_progress)
        rvCards.setHasFixedSize(true)
        rvCards.setLayoutManager(LinearLayoutManager(context))

        // Берём данные из кэша, если они уже загружены
        if (apiStore.account.subject().hasValue() && apiStore.cards.subject().hasValue()) {
            // Both subjects were checked for a value just above, so these !! cannot throw, and the
            // list fills without waiting for the subscription in bindDisposables.
            val paymentState = PayInfo(apiStore.account.subject().value!!.isCardPayment, apiStore.cards.subject().value!!)
            showCards(paymentState)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val app = (context.applicationContext as MainApplication)
        app.getProfileComponent().inject(this)

        // Must follow inject, because the helper is given apiStore, which is lateinit until then.
        fondyUseCase = CardAddingHelper(apiStore)

        // registerForActivityResult has to be called before the fragment reaches the CREATED
        // state, and onAttach comes before that; calling it later throws IllegalStateException.
        registerAddCardLauncher()
    }

    private fun registerAddCardLauncher() {
        addCardLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleAddCardResult(result)
        }
    }

    /**
     * Turns the activity result into the code CardAddingHelper expects and passes along this
     * fragment and its child FragmentManager; for example RESULT_CANCELED (0) becomes -2.
     */
    private fun handleAddCardResult(result: androidx.activity.result.ActivityResult) {
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // RESULT_OK passes -1 to handleResult. Any other result code, cancel included, passes
            // -2.
            val verify: Int = -1
            fondyUseCase.handleResult(verify, this, getChildFragmentManager())
        } else {
            fondyUseCase.handleResult(-2, this, getChildFragmentManager())
        }
    }

    override fun bindDisposables(cd: CompositeDisposable) {
        // combineLatest emits only after account and cards have each emitted once, then again
        // whenever either one emits, pairing it with the other's latest value; the adapter is set
        // on the main thread, and the subscription goes into cd.
        cd.add(Observable.combineLatest(
            asObservable(apiStore.account),
            asObservable(apiStore.cards),
            BiFunction { state: AccountResponse, cards: List<CardResponseItem> -> buildCardsState(state, cards) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { paymentState -> onCardsLoaded(paymentState) })
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    private fun buildCardsState(state: AccountResponse, cards: List<CardResponseItem>): PayInfo {
        return PayInfo(state.isCardPayment, cards)
    }

    private fun onCardsLoaded(paymentState: PayInfo) {
        showCards(paymentState)
    }

    /**
     * A new adapter is built on every call instead of updating the old one, so each emission
     * replaces the whole list.
     */
    private fun showCards(paymentState: PayInfo) {
        // PaymentCardsAdapter.Factory.create requires a Context as first parameter.
        val adapter = PaymentCardsAdapter.Factory.create(requireContext(), paymentState, this)
        rvCards.setAdapter(adapter)
    }

    /**
     * Returns for any non-empty guid, so only an empty guid starts the add-card flow; for example
     * "" starts it and "abc" does nothing.
     */
    override fun onCardSelected(cardGuid: String) {
        if (cardGuid.length > 0) return

        // The launcher registered in onAttach carries the result back into handleAddCardResult.
        fondyUseCase.startAddCard(requireContext(), this, addCardLauncher)
    }

    override fun onCardDeleted(cardGuid: String) {
        val dialog = CardAddingHelper.DeleteCardConfirmDialog()
        // The lambda captures cardGuid, and deletion is requested only if the dialog calls this
        // listener.
        dialog.setListener { requestCardDeletion(cardGuid) }
        dialog.show(getChildFragmentManager(), null)
    }

    private fun requestCardDeletion(cardGuid: String) {
        val disposable = fondyUseCase.deleteCard(cardGuid)
                    .subscribe { success -> onCardDeleteResult(success) }
        // Passing the subscription to addDisposable keeps a reference to it instead of dropping
        // it.
        addDisposable(disposable)
    }

    private fun onCardDeleteResult(success: Boolean) {
        // Only a failure is reported to the user; success shows nothing here.
        if (!success) {
            CardAddingHelper.CardDeletionDialog().show(getChildFragmentManager(), null)
        }
    }
}
