/*
 * Declares order cancellation as a Single of the server's CancelOrderResponse, plus two unchecked
 * exceptions that cancellation failures are reported with.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.CancelOrderResponse;

import io.reactivex.Single;

public interface OrderCanceller {

    class OrderNotFoundException extends RuntimeException {
    }

    class OrderCancelNotAllowedException extends RuntimeException {
    }

    Single<CancelOrderResponse> cancelOrder(String orderUid);
}
