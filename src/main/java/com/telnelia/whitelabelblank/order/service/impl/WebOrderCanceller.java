/*
 * Cancels an order on the server and runs the reply through CancelStatusChecker, so a not-found or
 * not-allowed result becomes an error on the returned Single.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.ConvertOrderIntoDraftUseCase;
import com.telnelia.whitelabelblank.order.service.OrderCanceller;
import com.telnelia.whitelabelblank.model.CancelOrderResponse;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Single;

public final class WebOrderCanceller implements OrderCanceller {
    private final WebOrdersAPI api;
    private final ConvertOrderIntoDraftUseCase convertOrderIntoDraftUseCase;

    public WebOrderCanceller(WebOrdersAPI webOrdersAPI, ConvertOrderIntoDraftUseCase convertOrderIntoDraftUseCase) {
        this.api = webOrdersAPI;
        this.convertOrderIntoDraftUseCase = convertOrderIntoDraftUseCase;
    }

    @Override
    public Single<CancelOrderResponse> cancelOrder(String orderUid) {
        // Copies the order into the draft via showOrderById before any request. This runs when
        // cancelOrder is called rather than on subscription, and it stays in effect even if the
        // cancel later fails.
        this.convertOrderIntoDraftUseCase.showOrderById(orderUid);
        return this.api.cancelOrder(orderUid).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).map(CancelStatusChecker.INSTANCE);
    }
}
