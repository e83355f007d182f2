package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;

/**
 * Fills the shared draft from an existing order.
 */
public interface ConvertOrderIntoDraftUseCase {
    void showOrderById(String orderUid);

    void showOrder(Order order);

    void showReversedOrder(Order order);
}
