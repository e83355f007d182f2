/*
 * Declares building OrderRequest objects, one kind for a cost estimate and one for placing an
 * order.
 */
package com.telnelia.whitelabelblank.order.service;

import com.telnelia.whitelabelblank.model.order.OrderDraft.OrderRequest;

public interface OrderParamsProvider {
    OrderRequest createEstimateParams();

    OrderRequest createOrderParams();
}
