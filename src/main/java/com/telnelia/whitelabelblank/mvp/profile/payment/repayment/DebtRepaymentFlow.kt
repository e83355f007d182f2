/*
 * Runs a debt repayment for a fragment. It opens DebtRepaymentActivity through the caller's
 * launcher, and then submitRepayment sends the chosen card and sum. A Success or Failed status
 * ends the flow at once with a dialog. Any other status starts polling the cached repayment status
 * once a second for about five seconds, and then it shows either success or a processing dialog.
 * The start time in lastAttemptTime is the only state shared between polls and is cleared when a
 * run ends.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.repayment

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.telnelia.whitelabelblank.common.lifecycle.ViewLifecycle
import com.telnelia.whitelabelblank.dialogs.BaseErrorDialog
import com.telnelia.whitelabelblank.ui.BaseFragment
import com.telnelia.whitelabelblank.ui.dialogs.InfoDialog
import com.telnelia.whitelabelblank.network.cache.ApiStore
import com.telnelia.whitelabelblank.network.store.withAutoReload
import com.telnelia.whitelabelblank.network.request.RepaymentRequest
import com.telnelia.whitelabelblank.network.responses.DebtResponse
import com.telnelia.whitelabelblank.utils.AnalyticsLogger.AnalyticsEvent
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ua.com.evos.taxi7979.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DebtRepaymentFlow(private val apiStore: ApiStore) {
    /**
     * Time the current polling run started. The first poll sets it, and it is cleared when the run
     * ends or its pending tick is disposed. It limits a run to about five seconds.
     */
    private var lastAttemptTime: Date? = null

    /**
     * Called on every path that settles a repayment (success, failure and the end of polling)
     * before the matching dialog is shown.
     */
    private fun reloadDebtAndCards() {
        apiStore.debt.withAutoReload(true)
        apiStore.cards.withAutoReload(true)
    }

    /**
     * Success and Failed each end the flow right away with a dialog and an analytics event. Any
     * other status code is treated as still pending and starts polling.
     */
    private fun onRepaymentResult(fragment: BaseFragment, debtResponse: DebtResponse) {
        if (debtResponse.status == DebtResponse.DebtType.Success.code) {
            reloadDebtAndCards()
            InfoDialog.create(
                R.string.debt_repayment_title,
                R.string.debt_repayment_body_success
            ).show(fragment.parentFragmentManager, null)
            AnalyticsLogger.trackEvent(fragment.requireContext(), AnalyticsEvent.DebtRepayment, "result", "success")
        } else if (debtResponse.status == DebtResponse.DebtType.Failed.code) {
            reloadDebtAndCards()
            FailedRepaymentDialog().show(fragment.parentFragmentManager, null)
            AnalyticsLogger.trackEvent(fragment.requireContext(), AnalyticsEvent.DebtRepayment, "result", "fail")
        } else {
            pollPaymentStatus(fragment)
        }
    }

    /**
     * Each call schedules one tick, one second later, on the main thread. onPaymentStatusLoaded
     * either ends the run or calls back here, so the polls run one after another rather than as a
     * stream. Only the first call of a run sets lastAttemptTime.
     */
    private fun pollPaymentStatus(fragment: BaseFragment) {
        if (lastAttemptTime == null) lastAttemptTime = Date()
        if (fragment is ViewLifecycle) fragment.showProgress()

        apiStore.repaymentStatus.withAutoReload(true)
        // The tick belongs to the fragment's disposables. If they are disposed before it fires,
        // lastAttemptTime is cleared, so the next run gets a fresh five-second window.
        fragment.addDisposable(
            Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(1)
                .doOnDispose { lastAttemptTime = null }
                .subscribe { onPaymentStatusLoaded(fragment, it) }
        )
    }

    /**
     * Stops when the status is no longer processing, when five seconds or more have passed since
     * the run began, or when no start time is set. For example, ticks at about 1, 2, 3 and 4 s
     * that still see processing poll again, and by about 5 s the elapsed time reaches 5000 ms, so
     * the processing dialog appears.
     */
    private fun onPaymentStatusLoaded(fragment: BaseFragment, @Suppress("UNUSED_PARAMETER") l: Long) {
        // Reads the cached status without waiting for a fresh response, so a value must already be
        // present or the `!!` throws.
        val repaymentStatus = apiStore.repaymentStatus.subject().value!!
        val isFinish = !repaymentStatus.isProcessing
        val is5SecondsFromLastAttempt = lastAttemptTime?.let {
            abs(Date().time - it.time) < 5000
        }
        if (isFinish || is5SecondsFromLastAttempt != true) {
            reloadDebtAndCards()

            if (isFinish) {
                InfoDialog.create(
                    R.string.debt_repayment_title,
                    R.string.debt_repayment_body_success
                ).show(fragment.parentFragmentManager, null)
                AnalyticsLogger.trackEvent(
                    fragment.requireContext(),
                    AnalyticsEvent.DebtRepayment,
                    "result",
                    "success"
                )
            } else {
                ProcessingRepaymentDialog().show(fragment.parentFragmentManager, null)
                AnalyticsLogger.trackEvent(
                    fragment.requireContext(),
                    AnalyticsEvent.DebtRepayment,
                    "result",
                    "process"
                )
            }
            // Clearing the start time and hiding progress close the run, so the next repayment
            // begins a new window.
            lastAttemptTime = null
            if (fragment is ViewLifecycle) fragment.hideProgress()
        } else {
            pollPaymentStatus(fragment)
        }
    }

    /**
     * Shown when polling stops while the payment is still processing.
     */
    class ProcessingRepaymentDialog : BaseErrorDialog() {
        override fun getTitleText(): String {
            return requireContext().getString(R.string.debt_repayment_title)
        }

        override fun getMessageText(): String {
            return requireContext().getString(R.string.debt_repayment_body_process)
        }
    }

    /**
     * Shown for a Failed status and for any error from the repayment request.
     */
    class FailedRepaymentDialog : BaseErrorDialog() {
        override fun getTitleText(): String {
            return requireContext().getString(R.string.debt_repayment_title)
        }

        override fun getMessageText(): String {
            return requireContext().getString(R.string.debt_repayment_body_fail)
        }
    }

    /**
     * Expects the Intent that DebtRepaymentActivity returned with RESULT_OK, carrying the card
     * guid and the sum. The request runs on the io scheduler, and its outcome is handled on the
     * main thread. An error shows FailedRepaymentDialog with no analytics event.
     */
    fun submitRepayment(fragment: BaseFragment, data: Intent?) {
        fragment.addDisposable(
            apiStore.api.repayment(
                RepaymentRequest(
                    data!!.extras!!.getString(DebtRepaymentActivity.EXTRA_CARD_UID)!!,
                    data.extras!!.getDouble(DebtRepaymentActivity.EXTRA_REPAYMENT_SUM)
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onRepaymentResult(
                        fragment,
                        it
                    )
                }, { FailedRepaymentDialog().show(fragment.parentFragmentManager, null) })
        )
    }

    /**
     * The caller owns the launcher, so the activity's result arrives in the caller's callback, not
     * here.
     */
    fun openDebtRepayment(context: Context, launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(context, DebtRepaymentActivity::class.java)
        launcher.launch(intent)
    }
}
