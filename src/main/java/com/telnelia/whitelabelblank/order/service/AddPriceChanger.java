package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import f.a.u;

public interface AddPriceChanger {
    /**
     * str is the order uid. The returned order is loaded again by that uid.
     */
    u<Order> changeAddPrice(String str, double value);
}
