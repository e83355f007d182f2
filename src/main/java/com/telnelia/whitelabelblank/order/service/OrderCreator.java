/*
 * Declares order creation from an OrderDraft as a Single<Order>, along with the unchecked
 * exceptions that creation failures are turned into. All of these exceptions except
 * OrderApiException carry no data; OrderApiException keeps a numeric code, so callers can still
 * tell apart server errors that have no exception of their own.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderDraft;

import io.reactivex.Single;

public interface OrderCreator {

    class BonusLimitException extends RuntimeException {
    }

    class CarUnavailableException extends RuntimeException {
    }

    class InvalidOrderException extends RuntimeException {
    }

    class OrderApiException extends RuntimeException {
        /**
         * Server error code taken from the response body; it is 0 when that body was empty.
         */
        private final int code;

        public OrderApiException(int i) {
            this.code = i;
        }

        public int getCode() {
            return this.code;
        }
    }

    class OrderForbiddenException extends RuntimeException {
    }

    class OrderRejectedException extends RuntimeException {
    }

    class PaymentDeclinedException extends RuntimeException {
    }

    class ServiceAreaException extends RuntimeException {
    }

    Single<Order> makeOrder(OrderDraft orderDraft);
}
