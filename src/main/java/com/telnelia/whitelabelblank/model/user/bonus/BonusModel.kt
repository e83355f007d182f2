/*
 * One stored double, readable and writable as either value or bonus.
 */
package com.telnelia.whitelabelblank.model.user.bonus

interface BonusModel {
    fun getValue(): Double
    fun setValue(v: Double)

    val bonus get() = getValue()
    fun setBonus(v: Double) = setValue(v)
}
