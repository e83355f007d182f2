/*
 * Feeds the draft order's route to a RouteView and turns user actions on it into address
 * selections or point removals on DraftOrderModel. attachRouteView attaches the view and
 * subscribes to the model's route subject. detachView disposes that subscription, so it expects
 * attachRouteView to have run first.
 */
package com.telnelia.whitelabelblank.mvp.neworder.route

import com.telnelia.whitelabelblank.model.order.address.Address as RoutePoint
import com.telnelia.whitelabelblank.ui.BasePresenter
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel
import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.BehaviorSubject

class RoutePresenter(private val draftOrderModel: DraftOrderModel) :
    BasePresenter<RoutePresenter.RouteView>() {
    interface RouteView {
        fun showRoute(routePoints: List<RoutePoint>)
        fun onAddressSelected(selectedPoint: AddressItem)
    }

    private val routeObservable: BehaviorSubject<List<RoutePoint>> = draftOrderModel.routeObservable
    private var subscription: DisposableObserver<List<RoutePoint>>? = null
    private fun subscribeToRoute() {
        subscription = object : DisposableObserver<List<RoutePoint>>() {
            override fun onNext(routePoints: List<RoutePoint>) {
                view!!.showRoute(routePoints)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }
        // A BehaviorSubject replays its latest route on subscription, so the view is filled at
        // once.
        routeObservable.subscribe(subscription as DisposableObserver<List<RoutePoint>>)
    }

    private fun unsubscribe() {
        subscription!!.dispose()
    }

    fun addNewPoint() {
        val selectedPoint = AddressItem(AddressItem.AddressType.OTHER)
        // The new point's index is the current route length, which places it after the last point;
        // with three points it gets position 3.
        selectedPoint.position = routeObservable.value!!.size
        view!!.onAddressSelected(selectedPoint)
    }

    override fun detachView() {
        super.detachView()
        unsubscribe()
    }

    fun selectRoutePoint(position: Int) {
        val selectedPoint = AddressItem(routeObservable.value!![position], position)
        view!!.onAddressSelected(selectedPoint)
    }

    fun removeRoutePoint(position: Int) {
        draftOrderModel.removeRoutePoint(position)
    }

    fun attachRouteView(view: RouteView) {
        super.attachView(view)
        subscribeToRoute()
    }
}
