/*
 * Declares fetching one Order by its uid, asynchronously, as a Single.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

public interface OrderLoader {
    Single<Order> loadOrder(String orderUid);
}
