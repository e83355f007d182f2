/*
 * Converts a server OrderInfoResponse into an Order through Order.Builder. Nullable strings become
 * empty text, and the missing corporate account id becomes -1. mapOrder hands the route, car
 * option, car-search start and timestamp parsing to the private helpers below, then calls build
 * once at the end.
 */
package com.telnelia.whitelabelblank.utils

import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.responses.OrderInfoResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object OrderMapper {
    /**
     * The pattern has no seconds, so parseDateTime removes them before parsing.
     */
    private val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm")

    fun mapOrder(webOrder: OrderInfoResponse): Order {
        // The server code is shifted up by one, so -1 becomes index 0 of CancelReason. Any result
        // below zero is logged to Crashlytics and clamped to 0; for example, -3 gives -2, which
        // becomes 0.
        val closeReason = webOrder.closeReason + 1
        val validCloseReason = if (closeReason < 0) {
            FirebaseCrashlytics.getInstance().log(webOrder.dispatchingOrderUid + "\n" + webOrder)
            0
        } else {
            closeReason
        }

        return Order.Builder().apply {
            setOrderUid(webOrder.dispatchingOrderUid)
            setPrice(webOrder.orderCost)
            setAddCost(webOrder.addCost)
            setExecutionStatus(webOrder.executionStatus)
            setWaitingMinutes(webOrder.driverExecutionStatus)
            setRoute(mapRoute(webOrder.route))
            setPrepaid(webOrder.isRouteUndefined)
            // A missing entrance or car description becomes an empty string rather than null.
            setRouteEntranceFrom(webOrder.routeAddressEntranceFrom ?: "")
            setCarDescription(webOrder.orderCarInfo ?: "")
            setNote(webOrder.driverPhone)
            setExtraCharges(webOrder.extraChargeCodes)
            setSearchTimeoutMillis(webOrder.taxiColumnId.toLong())
            // The search start time is computed from the device clock at mapping time, not from a
            // server timestamp.
            setCarSearchStartTime(calculateFindCarTime(webOrder))
            setCompletionTime(parseDateTime(webOrder.requiredTime))
            setScheduled(webOrder.isReservation)
            setCancelReason(Order.CancelReason.values()[validCloseReason])
            // The last five characters are cut before parsing, and the result is forced non-null.
            // createDateTime must therefore be longer than five characters and contain a ':' in
            // what remains.
            setCreationTime(parseDateTime(webOrder.createDateTime.substring(0, webOrder.createDateTime.length - 5))!!)
            setCarOption(buildCarOption(webOrder.isPremium, webOrder.isMinibus, webOrder.isWagon))
            setUserFullName(webOrder.userFullName)
            setUserPhone(webOrder.userPhone)
            // Trims characters up to the space code point from both ends, which removes control
            // characters as well as spaces.
            setComment(webOrder.comment.trim { it <= ' ' })
            setPayBonuses(webOrder.isPayBonuses)
            setPaymentType(webOrder.paymentType)
            setCrewRating(webOrder.crewAverageRating)
            setRating(webOrder.rating)
            setPromoCode(webOrder.ratingComment ?: "")
            setChangeCostAllowed(webOrder.isChangeCostAllowed)
            setChangeCostNotAllowedReason(webOrder.changeCostNotAllowedReason ?: 0)
            setCorporateAccountId(webOrder.corporateAccountId ?: -1)
            setCustomExtraCharges(webOrder.customExtraCharges)
        }.build()
    }

    private fun buildCarOption(isPremium: Boolean, isMinibus: Boolean, isWagon: Boolean): CarOption {
        // Arguments are passed in premium, wagon, minibus order, which differs from this method's
        // parameter order.
        return CarOption.fromFlags(isPremium, isWagon, isMinibus)
    }

    private fun calculateFindCarTime(order: OrderInfoResponse): DateTime {
        // findCarDelay is treated as seconds, so 30 gives 30000 ms and a start time 30 seconds
        // after now.
        val searchTimeoutMillis = (order.findCarDelay * 1000).toLong()
        return DateTime.now().plus(searchTimeoutMillis)
    }

    private fun mapRoute(orderRoute: List<OrderInfoResponse.RouteStop>): List<Address> {
        return orderRoute.map { place ->
            Address(place.name, place.number, place.lat, place.lng)
        }
    }

    private fun parseDateTime(value: String?): DateTime? {
        // Null or empty input yields null. Any other value must contain a ':', or substring fails
        // with index -1.
        if (value.isNullOrEmpty()) return null

        val index = value.lastIndexOf(':')
        // Keeps only the text before the last ':', so "2024-05-01T10:15:00" parses as 10:15.
        val cropped = value.substring(0, index)
        return dateFormatter.parseDateTime(cropped)
    }
}
