/*
 * Places an order through the web API, then loads the created order by the uid the server returns,
 * so callers get a full Order. Any failure along the way, whether from the creation call or the
 * load, passes through mapOrderError. That method turns HTTP 400 and 403 responses into the typed
 * exceptions of OrderCreator, using the error code in the JSON body, and passes other failures
 * through unchanged.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.OrderCreator;
import com.telnelia.whitelabelblank.order.service.OrderLoader;
import com.telnelia.whitelabelblank.model.order.CreatedOrderResult;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderDraft;
import com.telnelia.whitelabelblank.network.ApiErrorResponse;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;

import retrofit2.HttpException;

public class WebOrderCreator implements OrderCreator {
    private final WebOrdersAPI api;
    private final OrderLoader orderLoader;

    public WebOrderCreator(WebOrdersAPI webOrdersAPI, OrderLoader orderLoader) {
        this.api = webOrdersAPI;
        this.orderLoader = orderLoader;
    }

    private SingleSource<? extends Order> mapOrderError(Throwable th) throws IOException {
        if (th instanceof HttpException) {
            HttpException httpException = (HttpException) th;
            int code = httpException.code();
            // Statuses other than 400 and 403 keep the original HttpException, its body unread. The
            // body can be read only once; an empty one parses as no code (0).
            if (code != 400 && code != 403) {
                return Single.error(th);
            }
            // A new Gson instance parses the body each time. An IOException while reading it
            // leaves this method instead of a mapped error.
            ApiErrorResponse apiErrorResponse = new GsonBuilder().create().fromJson(httpException.response().errorBody().string(), ApiErrorResponse.class);
            if (apiErrorResponse == null) {
                apiErrorResponse = new ApiErrorResponse(0);
            }
            // On 403 the body's code picks the exception; any code not listed, including 0,
            // becomes OrderForbiddenException. For example, a 403 with -50 gives
            // PaymentDeclinedException.
            if (code != 400) {
                if (code == 403) {
                    if (apiErrorResponse.getErrorCode() == -53) {
                        return Single.error(new CarUnavailableException());
                    }
                    if (apiErrorResponse.getErrorCode() == -51) {
                        // Both -51 on a 403 and -52 on a 400 give OrderRejectedException.
                        return Single.error(new OrderRejectedException());
                    }
                    if (apiErrorResponse.getErrorCode() == -50) {
                        return Single.error(new PaymentDeclinedException());
                    }
                    if (apiErrorResponse.getErrorCode() == -71) {
                        return Single.error(new BonusLimitException());
                    }
                    if (apiErrorResponse.getErrorCode() == -85) {
                        return Single.error(new ServiceAreaException());
                    }
                    return Single.error(new OrderForbiddenException());
                }
            } else if (apiErrorResponse.getErrorCode() == -21) {
                return Single.error(new InvalidOrderException());
            } else {
                if (apiErrorResponse.getErrorCode() == -52) {
                    return Single.error(new OrderRejectedException());
                }
                return Single.error(new OrderApiException(apiErrorResponse.getErrorCode()));
            }
        }
        // Any other failure is passed on unchanged.
        return Single.error(th);
    }

    /**
     * Only the new order's uid is used; the full order comes from OrderLoader.
     */
    private SingleSource<Order> loadCreatedOrder(CreatedOrderResult createdOrder) throws Exception {
        return this.orderLoader.loadOrder(createdOrder.getOrderUid());
    }

    @Override
    public Single<Order> makeOrder(OrderDraft orderDraft) {
        // onErrorResumeNext sits after flatMap, so a failed load of the created order is mapped as
        // well. The whole chain is subscribed on the computation scheduler.
        return this.api.makeOrder(orderDraft).flatMap(createdOrder -> loadCreatedOrder(createdOrder)).onErrorResumeNext(th -> mapOrderError(th)).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
