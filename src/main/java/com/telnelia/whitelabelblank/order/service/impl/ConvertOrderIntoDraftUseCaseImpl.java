/*
 * Fills the shared DraftOrderModel from an existing Order. Every entry point ends in fillView,
 * which first resets the draft to defaults and then copies in the route, car option, charges,
 * time, phone, entrance, comment and payment type. showOrderById looks in the OrderRepository
 * first and falls back to OrderLoader only on a miss; in that case the draft is filled later, when
 * the load succeeds. showReversedOrder fills the draft and then reverses its route list in place.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.ConvertOrderIntoDraftUseCase;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.PayType;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter.OrderType;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftDateTime;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;

import io.reactivex.SingleObserver;

import java.util.Collections;
import java.util.TreeSet;

public class ConvertOrderIntoDraftUseCaseImpl implements ConvertOrderIntoDraftUseCase {
    private final DraftOrderModel draftOrderModel;
    private final OrderLoader orderLoader;
    private final OrderRepository orderStorage;
    private final UserSession userProfile;

    public ConvertOrderIntoDraftUseCaseImpl(DraftOrderModel draftOrderModel, OrderRepository orderRepository, UserSession userSettings, OrderLoader orderLoader) {
        this.draftOrderModel = draftOrderModel;
        this.orderStorage = orderRepository;
        this.userProfile = userSettings;
        this.orderLoader = orderLoader;
    }

    /**
     * Puts the draft back to defaults: address type, empty route, standard car, zero price, no
     * charges or comment, an ASAP time and the session phone. Clearing the route matters because
     * fillView writes points by index, so the tail of a longer earlier route would otherwise
     * survive.
     */
    private void resetView() {
        this.draftOrderModel.setOrderType(OrderType.ADDRESS);
        this.draftOrderModel.clearRoute();
        this.draftOrderModel.setCarOption(CarOption.STANDART);
        this.draftOrderModel.setPrice(0.0d);
        this.draftOrderModel.clearExtraCharges();
        this.draftOrderModel.clearCustomExtraCharges();
        this.draftOrderModel.clearComment();
        this.draftOrderModel.setDateTime(new DraftDateTime(null, true));
        this.draftOrderModel.setPhone(this.userProfile.getPhone());
    }

    private void fillView(Order order) {
        resetView();
        // A route of more than one point gives an ADDRESS order, and one point or none gives
        // TAXIMETER; for example, a two-stop order becomes ADDRESS.
        this.draftOrderModel.setOrderType(order.getRoute().size() > 1 ? OrderType.ADDRESS : OrderType.TAXIMETER);
        this.draftOrderModel.setCarOption(order.getCarOptions());
        for (int i = 0; i < order.getRoute().size(); i++) {
            this.draftOrderModel.setRoutePoint(i, (Address) order.getRoute().get(i));
        }
        this.draftOrderModel.setExtraCharges(order.getExtraCharges());
        // The TreeSet is a new sorted set built from the order's charges, so the draft does not
        // share the order's collection.
        this.draftOrderModel.setCustomExtraCharges(new TreeSet<>(order.getCustomExtraCharges()));
        // Only scheduled orders keep their completion time; all others get the same null/true
        // DraftDateTime that resetView uses.
        if (order.isScheduled()) {
            this.draftOrderModel.setDateTime(new DraftDateTime(order.getCompletionTime(), false));
        } else {
            this.draftOrderModel.setDateTime(new DraftDateTime(null, true));
        }
        this.draftOrderModel.setPhone(order.getUserPhone());
        // The entrance is cleared explicitly when the order has none, because resetView does not
        // touch it.
        if (order.getRouteAddressEntranceFrom() != null) {
            this.draftOrderModel.setEntrance(order.getRouteAddressEntranceFrom());
        } else {
            this.draftOrderModel.clearEntrance();
        }
        this.draftOrderModel.setComment(order.getComment());
        // Bonus and corporate orders get their own PayType, and every other order type falls back
        // to cash.
        PayType payType = order.getPaymentLabel().getOrderType() == PayType.OrderType.BONUS ? PayType.Companion.bonus() : order.getPaymentLabel().getOrderType() == PayType.OrderType.CORPORATE ? PayType.Companion.corporate() : PayType.Companion.cash();
        this.draftOrderModel.setPayType(payType);
    }

    private void loadAndShowOrder(String orderUid) {
        // Fire and forget: the draft is filled in onSuccess, and a failure is only printed, so the
        // draft keeps whatever it held before.
        this.orderLoader.loadOrder(orderUid).subscribe(new SingleObserver<Order>() {
            @Override
            public void onSuccess(Order order) {
                ConvertOrderIntoDraftUseCaseImpl.this.showOrder(order);
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }
        });
    }

    @Override
    public void showOrderById(String str) {
        // A cached order fills the draft at once; on a miss the draft changes only after the
        // network load returns.
        Order order = this.orderStorage.getOrder(str);
        if (order != null) {
            fillView(order);
        } else {
            loadAndShowOrder(str);
        }
    }

    @Override
    public void showOrder(Order order) {
        fillView(order);
    }

    @Override
    public void showReversedOrder(Order order) {
        fillView(order);
        // Reverses the list held in the draft's route value in place, after fillView has filled
        // it, so a route A, B, C becomes C, B, A.
        Collections.reverse(this.draftOrderModel.getRoute().getValue());
    }
}
