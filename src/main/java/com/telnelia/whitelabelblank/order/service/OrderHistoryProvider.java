/*
 * Declares loading the order history as a Single that emits a list of Order objects.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

import io.reactivex.Single;

import java.util.List;

public interface OrderHistoryProvider {
    Single<List<Order>> getOrderHistory();
}
