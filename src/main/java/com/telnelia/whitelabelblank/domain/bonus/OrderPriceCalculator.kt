/*
 * Contract for pricing an order, given its id, with a bonus applied.
 */
package com.telnelia.whitelabelblank.domain.bonus

interface OrderPriceCalculator {
  fun priceWithBonus(id: String): Double
}
