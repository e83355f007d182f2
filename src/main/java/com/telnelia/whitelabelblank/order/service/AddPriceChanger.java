package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

public interface AddPriceChanger {
    /**
     * The returned order is loaded again by orderUid.
     */
    Single<Order> changeAddPrice(String orderUid, double amount);
}
