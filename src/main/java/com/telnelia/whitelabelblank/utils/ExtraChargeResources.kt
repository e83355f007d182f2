/*
 * Looks up the icon drawable and the title string for each ExtraChargeType. Both when blocks are
 * exhaustive over the enum and have no else branch. Adding a type to ExtraChargeType therefore
 * stops compilation here until both mappings get a branch for it.
 */
package com.telnelia.whitelabelblank.utils

import ua.com.evos.taxi7979.R

object ExtraChargeResources {

    /**
     * All fifteen types map to distinct drawables. Several resource names differ from the type
     * name, such as CABLE to ic_tros, WIRES to ic_provod and MEET to ic_nameplate. A renamed
     * drawable must be updated here.
     */
    fun getIconRes(type: ExtraChargeType): Int {
        return when (type) {
            ExtraChargeType.ANIMAL -> R.drawable.animal_icon_ac
            ExtraChargeType.CHECK -> R.drawable.check_icon_ac
            ExtraChargeType.CONDIT -> R.drawable.snow_icon_ac
            ExtraChargeType.BAGGAGE -> R.drawable.baggage_icon_ac
            ExtraChargeType.COURIER -> R.drawable.courier_icon_ac
            ExtraChargeType.BABY_SEAT -> R.drawable.ic_baby
            ExtraChargeType.CABLE -> R.drawable.ic_tros
            ExtraChargeType.DRIVER -> R.drawable.driver_icon_ac
            ExtraChargeType.ENGLISH -> R.drawable.ic_english
            ExtraChargeType.FUEL -> R.drawable.ic_petrol
            ExtraChargeType.MEET -> R.drawable.ic_nameplate
            ExtraChargeType.NO_SMOKE -> R.drawable.ic_no_smoking
            ExtraChargeType.SMOKE -> R.drawable.ic_smoke
            ExtraChargeType.TERMINAL -> R.drawable.ic_terminal
            ExtraChargeType.WIRES -> R.drawable.ic_provod
        }
    }

    /**
     * The branch order differs from getIconRes, which has no effect because each branch matches on
     * the type itself. Every type gets exactly one title string.
     */
    fun getTitleRes(type: ExtraChargeType): Int {
        return when (type) {
            ExtraChargeType.ANIMAL -> R.string.item_additional_options_animal
            ExtraChargeType.CHECK -> R.string.item_additional_options_receipt
            ExtraChargeType.CONDIT -> R.string.item_additional_options_airConditioner
            ExtraChargeType.BAGGAGE -> R.string.item_additional_options_baggage
            ExtraChargeType.COURIER -> R.string.item_additional_options_courierDelivery
            ExtraChargeType.BABY_SEAT -> R.string.item_additional_options_baby_seat
            ExtraChargeType.DRIVER -> R.string.item_additional_options_driver
            ExtraChargeType.NO_SMOKE -> R.string.item_additional_options_no_smoke
            ExtraChargeType.ENGLISH -> R.string.item_additional_options_english
            ExtraChargeType.CABLE -> R.string.item_additional_options_cable
            ExtraChargeType.FUEL -> R.string.item_additional_options_fuel
            ExtraChargeType.WIRES -> R.string.item_additional_options_wires
            ExtraChargeType.SMOKE -> R.string.item_additional_options_smoke
            ExtraChargeType.TERMINAL -> R.string.item_additional_options_terminal
            ExtraChargeType.MEET -> R.string.item_additional_options_meet
        }
    }

}
