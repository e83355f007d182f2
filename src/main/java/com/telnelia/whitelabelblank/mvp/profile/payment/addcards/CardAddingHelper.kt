/*
 * Drives adding and deleting payment cards through ApiStore and reports progress to a
 * DisposableHost, showing or hiding progress only when the host is also a ViewLifecycle.
 * startAddCard fetches bind data once, serializes it to JSON and launches AddCartActivity through
 * the caller's launcher. The caller then passes the dialog button code to handleResult. A positive
 * result starts a polling loop that refreshes the card list every second. The loop stops once the
 * card count differs from the count captured at the start or about three seconds have passed.
 * deleteCard calls the API and publishes a single success flag.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.telnelia.whitelabelblank.common.lifecycle.DisposableHost
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.cancelorder.BaseCancelDialog
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.google.gson.Gson

import io.reactivex.subjects.BehaviorSubject

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import ua.com.evos.taxi7979.R

import java.util.Date
import java.util.concurrent.TimeUnit

class CardAddingHelper(
    private val apiStore: ApiStore
) {

    /**
     * Card count captured when a check starts; -1 means no check is running, so the next
     * startCardCheck captures a fresh count and start time.
     */
    private var retryCount = -1
    /**
     * Start time of the current check; it is only read while retryCount is 0 or more.
     */
    private var lastAttemptTime: Date = Date(0)

    /**
     * Turns the delete response into one Boolean on res: true only for status 200 to 299, so 404
     * or 500 give false.
     */
    private class DeleteCardObserver(
        private val res: BehaviorSubject<Boolean>,
        private val helper: CardAddingHelper,
    ) : SingleObserver<Response<Void>> {
        override fun onSuccess(response: Response<Void>) {
            if (response.code() in 200..299) {
                res.onNext(true);
            } else{
                res.onNext(false);
            }
            // Runs after both branches, so the card list is refreshed whether the server accepted
            // the delete or not.
            helper.apiStore.cards.update(true)
        }

        // A failed call with no HTTP response emits false and does not refresh the cards.
        override fun onError(e: Throwable) {
            res.onNext(false);
            e.printStackTrace();
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    class CardNotAddedDialog : BaseErrorDialog() {

        override fun getTitleText(): String =
            requireContext().getString(R.string.card_not_added)

        override fun getMessageText(): String =
            requireContext().getString(R.string.card_not_added_check_data)

    }

    class CardDeletionDialog : BaseErrorDialog() {

        override fun getTitleText(): String =
            requireContext().getString(R.string.card_deletion)

        override fun getMessageText(): String =
            requireContext().getString(R.string.error_try_again)

    }

    class DeleteCardConfirmDialog : BaseCancelDialog() {
        override fun getSubtitleRes(): Int = R.string.are_you_sure_delete_the_card

        override fun getTitleRes(): Int = R.string.card_deletion
    }

    /**
     * Returns 0 when the cards subject has not emitted yet, so a check started before the first
     * load takes 0 as its starting count.
     */
    private fun countCards(): Int {
        return if (apiStore.cards.subject().hasValue())
            apiStore.cards.subject().value!!.size
        else
            0;
    }

    /**
     * Each call refreshes the cards and schedules one tick a second later, and the tick either
     * calls this again or ends the loop. Recursive calls keep the captured count and time because
     * retryCount is already 0 or more. Example: with 2 cards at the start and no new card, the
     * ticks at about 1 s and 2 s restart the check, and the tick near 3 s stops the loop and hides
     * progress. Each pass adds its subscription to the host.
     */
    private fun startCardCheck(customer: DisposableHost) {
        if (retryCount < 0) {
            retryCount = countCards();
            lastAttemptTime = Date()
        }
        if (customer is ViewLifecycle) customer.showProgress()
        apiStore.cards.update(true)
        // Disposing this subscription before its tick resets retryCount, so a later check starts
        // with a new count.
        val cardCheckDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(1)
            .doOnDispose { retryCount = -1 }
            .subscribe {
                // Повторяем проверку, пока число карт не изменилось
                // и с начала проверки прошло меньше 3-х секунд
                if (retryCount >= 0 && retryCount == countCards() &&
                    Math.abs(Date().time - lastAttemptTime.time) < 3000
                ) {
                    startCardCheck(customer)
                } else {
                    retryCount = -1;
                    if (customer is ViewLifecycle) customer.hideProgress()
                }
            }

        customer.addDisposable(cardCheckDisposable)
    }

    /**
     * which is a DialogInterface button code: negative shows the card-not-added dialog, positive
     * starts the check, and any other value is ignored.
     */
    fun handleResult(which: Int, customer: DisposableHost, fragmentManager: FragmentManager) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                CardNotAddedDialog().show(fragmentManager, null)
            }
            DialogInterface.BUTTON_POSITIVE -> {
                startCardCheck(customer)
            }
        }
    }

    /**
     * Only the first bind-data emission is used; on error, progress is hidden and nothing is
     * launched.
     */
    fun startAddCard(context: Context, customer: DisposableHost, launcher: ActivityResultLauncher<Intent>) {
        if (customer is ViewLifecycle) customer.showProgress()
        val accountDisposable = apiStore.fondyBindData.observe(true, true)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe({
                if (customer is ViewLifecycle) customer.hideProgress()
                val intent = Intent(context, AddCartActivity::class.java)
                // AddCartActivity receives the bind data as JSON under the BindDataJson key.
                intent.putExtra("BindDataJson", Gson().toJson(it))
                launcher.launch(intent)
            }, { if (customer is ViewLifecycle) customer.hideProgress() })
        customer.addDisposable(accountDisposable)
    }

    fun deleteCard(cardGuid: String): Observable<Boolean> {
        // A BehaviorSubject keeps the result, so a subscriber that attaches after the call has
        // finished still receives it.
        val res = BehaviorSubject.create<Boolean>();
        apiStore.api
            .deleteCard(cardGuid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe(DeleteCardObserver(res, this))
        return res.observeOn(AndroidSchedulers.mainThread());
    }
}
