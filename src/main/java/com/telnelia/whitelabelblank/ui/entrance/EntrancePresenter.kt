/*
 * Links the entrance dialog to the draft order. While a view is attached, it listens to the
 * draft's entrance stream on the main-thread scheduler and pushes each value into the view.
 * Confirmed text is written back to the draft. bindView must come before onCancel and
 * onEntranceConfirmed, which dereference view with !!, and detachView disposes the subscription
 * before the base detach.
 */
package com.telnelia.whitelabelblank.ui.entrance

import com.telnelia.whitelabelblank.schedulers.SchedulersProvider
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel

class EntrancePresenter(
    private val draftOrderModel: DraftOrderModel,
    private val schedulersProvider: SchedulersProvider
) : BasePresenter<EntrancePresenter.EntranceView>() {
    /**
     * Holds the single live subscription to the entrance stream, or null when none is active.
     */
    private var entranceSubscriber: io.reactivex.observers.DisposableObserver<String>? = null

    fun bindView(view: EntranceView) {
        super.attachView(view)
        subscribeEntrance()
    }

    override fun detachView() {
        unsubscribeEntrance()
        super.detachView()
    }

    fun onCancel() {
        view!!.close()
    }

    fun onEntranceConfirmed(entrance: String) {
        // The draft is updated before closing, so the value is saved even though the view goes
        // away.
        draftOrderModel.setEntrance(entrance)
        view!!.close()
    }

    private fun subscribeEntrance() {
        // Disposing first means repeated bindView calls never leave two observers pushing into the
        // view.
        unsubscribeEntrance()
        entranceSubscriber = object : io.reactivex.observers.DisposableObserver<String>() {
            override fun onNext(entrance: String) {
                view!!.setEntrance(entrance)
            }

            // Completion and errors are ignored; after either, the view gets no more values until
            // the next bindView subscribes again.
            override fun onComplete() {}

            override fun onError(e: Throwable) {}
        }
        draftOrderModel
            .entranceObservable
            .observeOn(schedulersProvider.mainThread())
            .subscribe(entranceSubscriber!!)
    }

    private fun unsubscribeEntrance() {
        if (entranceSubscriber != null) {
            entranceSubscriber!!.dispose()
            entranceSubscriber = null
        }
    }

    interface EntranceView {
        fun setEntrance(entrance: String)
        fun close()
    }
}
