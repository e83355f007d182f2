/*
 * Fetches the cost of an OrderDraft straight from the web API, with no mapping or caching. The
 * request is subscribed on the computation scheduler, and errors reach the caller unchanged.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.OrderCostProvider;
import com.telnelia.whitelabelblank.model.order.OrderCost;
import com.telnelia.whitelabelblank.model.order.OrderDraft;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;

public class WebOrderCostProvider implements OrderCostProvider {
    private final WebOrdersAPI api;

    public WebOrderCostProvider(WebOrdersAPI webOrdersAPI) {
        this.api = webOrdersAPI;
    }

    @Override
    public Single<OrderCost> getOrderCost(OrderDraft orderDraft) {
        return this.api.cost(orderDraft).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
