/*
 * Maps the add-cost error codes -56 to -59 to their message string resources; any other code
 * returns 0, meaning no message.
 */
package com.telnelia.whitelabelblank.utils

import ua.com.evos.taxi7979.R

object AddCostErrorMapper {
    fun getErrorStringRes(messageCode: Int): Int = when (messageCode) {
        -56 -> R.string.add_cost_sum_already_hold
        -57 -> R.string.add_cost_not_available
        -58 -> R.string.add_cost_not_enough_bonuses
        -59 -> R.string.add_cost_not_enough_balance
        else -> 0
    }
}
