/*
 * Carries an order's price, surcharge and recommended surcharge, each defaulting to zero.
 */
package com.telnelia.whitelabelblank.model.order

data class OrderCost(val price: Double = 0.0, val surcharge: Double = 0.0, val recommendedSurcharge: Double = 0.0)
