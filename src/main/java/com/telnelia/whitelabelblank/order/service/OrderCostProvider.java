/*
 * Declares an asynchronous cost estimate: an OrderDraft goes in and a Single emits its OrderCost.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.OrderCost;
import com.telnelia.whitelabelblank.model.order.OrderDraft;

import io.reactivex.Single;

public interface OrderCostProvider {
    Single<OrderCost> getOrderCost(OrderDraft orderDraft);
}
