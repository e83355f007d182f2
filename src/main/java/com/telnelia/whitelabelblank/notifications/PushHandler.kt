/*
 * Callbacks through which push notifications reach the screen: bonuses, cancellations, debt
 * repayment, extra cost advice, car replacement and order status.
 */
package com.telnelia.whitelabelblank.notifications

import com.telnelia.whitelabelblank.model.order.Order

interface PushHandler {
    fun showAuthorizationBonus(bonus: Float)
    fun handleCancellationPush(pushData: Map<String, String>)
    fun showDebtRepayment(debtType: Int)
    fun showOrderBonus(bonus: Float)
    fun showAddCostRecommendation()
    fun showCarReplacement()
    fun showOrderStatus(order: Order, isUpgraded: Boolean)
}
