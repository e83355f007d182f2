/*
 * Sends an order rating to the web API after recording an analytics event for it.
 */
package com.telnelia.whitelabelblank.order.service.impl

import android.content.Context
import com.telnelia.whitelabelblank.model.RateOrderRequest
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.order.service.OrderRatingService
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class OrderRatingServiceImpl(private val api: WebOrdersAPI) : OrderRatingService {
    override fun rateOrder(context: Context, orderId: String, rating: Int, ratingComment: String): Single<Any> {
        // The event is recorded as soon as rateOrder is called, whether or not the returned Single
        // is ever subscribed or succeeds.
        AnalyticsLogger.trackEvent(context, AnalyticsLogger.AnalyticsEvent.RateOrder, "rate", rating.toString())
        return api.rateOrder(orderId, RateOrderRequest(rating, ratingComment))
            .subscribeOn(Schedulers.computation())
    }
}
