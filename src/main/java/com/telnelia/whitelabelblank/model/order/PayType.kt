/*
 * Describes how an order is paid: a kind and, for cards, a card uid and mask. type and cardGuid
 * only alias orderType and uid. The many factory names in PayTypeCash and the companion all build
 * through the same primary constructor, and createDefault gives cash.
 */
package com.telnelia.whitelabelblank.model.order

data class PayType(val orderType: OrderType, val uid: String = "", val cardNumber: String = "") {
    val type get() = orderType
    val cardGuid get() = uid

    enum class OrderType { CASH, CARD, BONUS, CORPORATE }

    object PayTypeCash {
        fun card(cardGuid: String, cardMask: String) = PayType(OrderType.CARD, cardGuid, cardMask)
        fun fromCard(cardGuid: String, cardMask: String) = card(cardGuid, cardMask)
        fun cardPayType(cardGuid: String, cardMask: String) = card(cardGuid, cardMask)
        fun cash() = PayType(OrderType.CASH)
        fun cashPayType() = cash()
        fun bonus() = PayType(OrderType.BONUS)
        fun bonusPayType() = bonus()
        fun corporate() = PayType(OrderType.CORPORATE)
        fun corporatePayType() = corporate()
    }

    companion object {
        fun createDefault() = PayTypeCash.cash()
        fun cash() = PayTypeCash.cash()
        fun bonus() = PayTypeCash.bonus()
        fun corporate() = PayTypeCash.corporate()
    }
}
