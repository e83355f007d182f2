/*
 * Passes a CancelOrderResponse through unchanged unless its result code marks a failure; in that
 * case it throws, so the Single it maps fails with that exception. A result of 0 gives
 * OrderNotFoundException and 2 gives OrderCancelNotAllowedException; any other value passes.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.OrderCanceller;
import com.telnelia.whitelabelblank.model.CancelOrderResponse;

public final class CancelStatusChecker implements io.reactivex.functions.Function {
    /**
     * The mapper holds no state, so one shared instance serves every cancel chain.
     */
    public static final CancelStatusChecker INSTANCE = new CancelStatusChecker();

    private CancelStatusChecker() {
    }

    @Override
    public final Object apply(Object obj) {
        CancelOrderResponse cancelOrderResponse = (CancelOrderResponse) obj;
        int orderClientCancelResult = cancelOrderResponse.getOrderClientCancelResult();
        if (orderClientCancelResult == 0) {
            throw new OrderCanceller.OrderNotFoundException();
        }
        if (orderClientCancelResult == 2) {
            throw new OrderCanceller.OrderCancelNotAllowedException();
        }
        return cancelOrderResponse;
    }
}
