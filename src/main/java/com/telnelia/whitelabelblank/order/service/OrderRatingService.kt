/*
 * Declares an asynchronous submission of a numeric rating and comment for an order.
 */
package com.telnelia.whitelabelblank.order.service

import android.content.Context
import io.reactivex.Single

interface OrderRatingService {
    fun rateOrder(context: Context, orderId: String, rating: Int, ratingComment: String): Single<Any>
}
