package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.AddPriceChanger;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.model.PriceChangeRequest;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import f.a.u;
import f.a.w;

/**
 * Sends a price change, then returns the order loaded again by the same uid.
 */
public final class WebAddPriceChanger implements AddPriceChanger {
    private final WebOrdersAPI api;
    private final OrderLoader orderLoader;

    public WebAddPriceChanger(WebOrdersAPI webOrdersAPI, OrderLoader orderLoader) {
        this.api = webOrdersAPI;
        this.orderLoader = orderLoader;
    }

    private w loadOrderById(String str, Order order) throws Exception {
        return this.orderLoader.loadOrder(str);
    }

    @Override
    public u<Order> changeAddPrice(String str, double d) {
        // The uid goes both as the first API argument and inside the PriceChangeRequest. The
        // result is a fresh load of that uid.
        return this.api.changeAddPrice(str, new PriceChangeRequest(str, d)).r(f.a.f0.a.a()).i(order -> loadOrderById(str, order))
                .r(f.a.f0.a.a());
    }
}
