package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.CancelOrderResponse;

import f.a.u;

public interface OrderCanceller {

    /**
     * CancelStatusChecker throws this when the cancel result is 0.
     */
    class OrderNotFoundException extends RuntimeException {
    }

    /**
     * CancelStatusChecker throws this when the cancel result is 2.
     */
    class OrderCancelNotAllowedException extends RuntimeException {
    }

    u<CancelOrderResponse> cancelOrder(String orderUid);
}
