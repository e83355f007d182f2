package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.OrderCost;
import com.telnelia.whitelabelblank.model.order.OrderDraft;

import f.a.u;

/**
 * Prices a draft order; WebOrderCostProvider asks the server.
 */
public interface OrderCostProvider {
    u<OrderCost> getOrderCost(OrderDraft orderDraft);
}
