package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

public interface AddPriceChanger {
    /**
     * str is the order uid. The returned order is loaded again by that uid.
     */
    Single<Order> changeAddPrice(String str, double value);
}
