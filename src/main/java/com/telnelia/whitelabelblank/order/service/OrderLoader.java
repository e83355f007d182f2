package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import f.a.u;

public interface OrderLoader {
    /**
     * Fetches a single order by its uid.
     */
    u<Order> loadOrder(String orderUid);
}
