/*
 * Turns push events and order status changes into Android notifications that open a chosen main
 * screen when tapped. Every handler builds an extras Bundle with createBundle, then creates the
 * matching notification object and shows it. The Bundle holds one string entry and the target
 * screen under "ui state". AppNotification copies those extras into the intent that opens
 * MainActivity. showOrderStatus picks the notification from the execution status and, for active
 * orders, from the waiting-minutes code. Apart from posting notifications, the only other action
 * is the bonus refresh run for every cancelled order.
 */
package com.telnelia.whitelabelblank.notifications.push

import android.content.Context
import android.os.Bundle
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.notifications.PushHandler
import com.telnelia.whitelabelblank.notifications.push.channels.AddCostRecommendationNotification
import com.telnelia.whitelabelblank.notifications.push.channels.AuthorizationBonusNotification
import com.telnelia.whitelabelblank.notifications.push.channels.CarReplacementNotification
import com.telnelia.whitelabelblank.notifications.push.channels.DebtRepaymentNotification
import com.telnelia.whitelabelblank.notifications.push.channels.OrderBonusNotification
import com.telnelia.whitelabelblank.notification.CancelledOrderNotification
import com.telnelia.whitelabelblank.notification.CarFoundNotification
import com.telnelia.whitelabelblank.notification.CarTypeUpgradedNotification
import com.telnelia.whitelabelblank.notification.ContinueRouteNotification
import com.telnelia.whitelabelblank.notification.DriverLateNotification
import com.telnelia.whitelabelblank.notification.IdlingNotification
import com.telnelia.whitelabelblank.notification.NoCarNearbyCancelNotification
import com.telnelia.whitelabelblank.notification.PaymentErrorNotification
import com.telnelia.whitelabelblank.notification.RatingNotification
import com.telnelia.whitelabelblank.notification.TakeOutPassengersNotification
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainNavigator
import ua.com.evos.taxi7979.R
import java.util.Locale

class PushNotificationDispatcher(
    private val context: Context,
    private val refreshBonusesUseCase: RefreshBonusesUseCase
) : PushHandler {

    /**
     * The value may be null, as for the add-cost and car-replacement notices. The key is "params"
     * for screen hints such as "bonus" or "balance", and "uid" for order identifiers.
     */
    private fun createBundle(screen: MainNavigator.Screen, key: String, value: String?): Bundle {
        return Bundle().apply {
            putString(key, value)
            putSerializable("ui state", screen)
        }
    }

    override fun showAuthorizationBonus(bonus: Float) {
        val params = createBundle(MainNavigator.Screen.Profile, "params", "bonus")
        AuthorizationBonusNotification(context, bonus).show(params)
    }

    /**
     * The order uid is null when the push lacks it. A missing or null reason returns without any
     * notification.
     */
    override fun handleCancellationPush(pushData: Map<String, String>) {
        val orderUid = pushData["dispatching_order_uid"]
        if (!pushData.containsKey("cancellation_reason"))
            return
        val reason = pushData["cancellation_reason"] ?: return
        // Only reasons "1", "2" and "3" produce a payment-error notice that opens the new-order
        // screen. Any other reason falls through the when and shows nothing.
        when (reason) {
            "1", "2", "3" -> {
                val params = createBundle(MainNavigator.Screen.MainNewOrder, "uid", orderUid)
                PaymentErrorNotification(context, reason).show(params)
            }
        }
    }

    override fun showDebtRepayment(debtType: Int) {
        val params = createBundle(MainNavigator.Screen.Profile, "params", "balance")
        DebtRepaymentNotification(context, debtType).show(params)
    }

    override fun showOrderBonus(bonus: Float) {
        val params = createBundle(MainNavigator.Screen.Profile, "params", "bonus")
        OrderBonusNotification(context, bonus).show(params)
    }

    override fun showAddCostRecommendation() {
        val params = createBundle(MainNavigator.Screen.None, "params", null)
        AddCostRecommendationNotification(context).show(params)
    }

    override fun showCarReplacement() {
        val params = createBundle(MainNavigator.Screen.LookingForCar, "params", null)
        CarReplacementNotification(context).show(params)
    }

    override fun showOrderStatus(order: Order, isUpgraded: Boolean) {
        // All notifications in this method share this Bundle, which carries the order uid and
        // Screen.None.
        val params = createBundle(MainNavigator.Screen.None, "uid", order.orderUid)
        when (order.executionStatus) {
            Order.ExecutionStatus.Canceled -> {
                // Bonuses are refreshed before the reason is checked, so this also happens for
                // client cancellations, which show no notice.
                refreshBonusesUseCase.execute()
                when (order.cancelReason) {
                    Order.CancelReason.NO_CAR -> NoCarNearbyCancelNotification(context).show(params)
                    Order.CancelReason.CANCELLED_BY_CLIENT -> Unit
                    else -> CancelledOrderNotification(context, order).show(params)
                }
            }

            Order.ExecutionStatus.CarFound, Order.ExecutionStatus.Running ->
                when {
                    // waitingMinutes is checked case by case: 0 means car found, 1 late, 2 or 3
                    // take out passengers, 4 or 11 idling, and 6 route changed. Any other value,
                    // such as 5 or 7, shows nothing.
                    order.waitingMinutes == 0 -> {
                        // Without a crew rating the car description is used unchanged.
                        var carDescription = order.carDescription
                        if (order.crewRating != null) {
                            // Locale.US keeps a dot separator. A crew rating of 1.5 becomes "★
                            // 1.50", which is appended to the description with no space.
                            var rating = String.format(Locale.US, "%.2f", order.crewRating)
                            rating = "★ $rating"
                            carDescription += rating.trim()
                        }

                        // On an upgrade the upgrade notice shows first, and the car-found notice
                        // is requested with a delay argument of 3 so the two do not arrive
                        // together.
                        if (isUpgraded) {
                            CarTypeUpgradedNotification(context).show(params)
                            CarFoundNotification(context, carDescription).showDelayed(params, 3L)
                        } else {
                            CarFoundNotification(context, carDescription).show(params)
                        }
                    }

                    order.waitingMinutes == 1 -> {
                        val text = context.getString(R.string.driver_late)
                        DriverLateNotification(context, text).show(params)
                    }

                    order.waitingMinutes == 2 || order.waitingMinutes == 3 -> {
                        val text = context.getString(R.string.take_out_passengers)
                        TakeOutPassengersNotification(context, text).show(params)
                    }

                    order.waitingMinutes == 4 || order.waitingMinutes == 11 -> {
                        val text = context.getString(R.string.driver_is_idling)
                        IdlingNotification(context, text).show(params)
                    }

                    order.waitingMinutes == 6 -> {
                        val text = context.getString(R.string.route_was_changed)
                        ContinueRouteNotification(context, text).show(params)
                    }
                }
            // Completed orders prompt a rating; every other status is ignored.
            Order.ExecutionStatus.Executed ->
                RatingNotification(context).show(params)
            else -> Unit
        }
    }
}
