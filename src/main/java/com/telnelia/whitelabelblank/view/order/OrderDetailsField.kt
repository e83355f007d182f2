package com.telnelia.whitelabelblank.view.order

/**
 * isVisible: the row follows the panel's collapse/expand switch; the others always show.
 */
enum class OrderDetailsField(private val collapsible: Boolean = true) {
    ADDRESS(false), ADDRESS_HISTORY(false), CAR_INFO(false), CAR_INFO_HISTORY(false), DRIVER_RATING, TIME, CAR_TYPE, ADDITIONAL_OPTIONS, COMMENT, PRICE(false), PRICE_HISTORY(false), RATING;

    fun isVisible() = collapsible
}
