/*
 * Sends an added-price change for an order to the server, then reloads that order through
 * OrderLoader, so the Single emits the fresh Order rather than the API's own reply.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.AddPriceChanger;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.model.PriceChangeRequest;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class WebAddPriceChanger implements AddPriceChanger {
    private final WebOrdersAPI api;
    private final OrderLoader orderLoader;

    public WebAddPriceChanger(WebOrdersAPI webOrdersAPI, OrderLoader orderLoader) {
        this.api = webOrdersAPI;
        this.orderLoader = orderLoader;
    }

    /**
     * The API's reply is ignored; only the uid is used to load the order again.
     */
    private SingleSource loadOrderById(String str, Order order) throws Exception {
        return this.orderLoader.loadOrder(str);
    }

    @Override
    public Single<Order> changeAddPrice(String orderUid, double amount) {
        // The reload starts only after the change call succeeds, so a failed change emits that
        // error and skips the reload. No observeOn is applied, so results arrive on whatever
        // thread the reload emits on.
        return this.api.changeAddPrice(orderUid, new PriceChangeRequest(orderUid, amount)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(order -> loadOrderById(orderUid, order))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
