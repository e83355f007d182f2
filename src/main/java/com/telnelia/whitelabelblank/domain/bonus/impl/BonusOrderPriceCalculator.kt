/*
 * Prices an order by fetching it from the order repository and adding the current bonus value to
 * its price.
 */
package com.telnelia.whitelabelblank.domain.bonus.impl

import com.telnelia.whitelabelblank.domain.bonus.OrderPriceCalculator
import com.telnelia.whitelabelblank.model.cache.OrderRepository
import com.telnelia.whitelabelblank.model.user.bonus.BonusModel

class BonusOrderPriceCalculator(
  private val bonusModel: BonusModel,
  private val ordersModel: OrderRepository) : OrderPriceCalculator {

  override fun priceWithBonus(id: String): Double {
    // The !! throws when the repository has no order for this id.
    val order = ordersModel.getOrder(id)!!
    return order.price + bonusModel.getValue()
  }
}
