/*
 * Fetches the order history from the web API and maps each response to an Order. It saves the
 * result in the OrderRepository and delivers the list on the Android main thread. The call passes
 * fixed arguments: 49, 0 and a comma-separated list of status names. Failures are reported to
 * Crashlytics and printed before they reach the subscriber.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.OrderHistoryProvider;
import com.telnelia.whitelabelblank.model.cache.OrderRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;
import com.telnelia.whitelabelblank.network.responses.OrderInfoResponse;
import com.telnelia.whitelabelblank.utils.OrderMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public final class WebOrderHistoryProvider implements OrderHistoryProvider {
    private final WebOrdersAPI api;
    private final OrderRepository orderStorage;

    public WebOrderHistoryProvider(WebOrdersAPI webOrdersAPI, OrderRepository orderRepository) {
        this.api = webOrdersAPI;
        this.orderStorage = orderRepository;
    }

    /**
     * Runs only on success and before the list reaches the subscriber, so a failed fetch leaves
     * the repository as it was.
     */
    private void saveHistory(List list) throws Exception {
        this.orderStorage.replaceOrders(list);
    }

    @Override
    public Single<List<Order>> getOrderHistory() {
        return this.api.getOrderHistory(49, 0, "WaitingCarSearch,SearchesForCar,CarFound,Running,Executed").map(list -> {
            // Sized to the response list; responses keep their order when mapped.
            List<Order> arrayList = new ArrayList<>(list.size());
            for (OrderInfoResponse response : list) {
                arrayList.add(OrderMapper.INSTANCE.mapOrder(response));
            }
            return arrayList;
        }).doOnSuccess(list -> saveHistory(list)).doOnError(th -> {
            FirebaseCrashlytics.getInstance().recordException(th);
            th.printStackTrace();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
