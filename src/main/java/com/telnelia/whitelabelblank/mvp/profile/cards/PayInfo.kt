/*
 * Holds the card-payment flag, saved cards and bonus sum (zero by default).
 */
package com.telnelia.whitelabelblank.mvp.profile.cards

import com.telnelia.whitelabelblank.network.responses.CardResponseItem

data class PayInfo(
  val cardPayment: Boolean,
  val cards: List<CardResponseItem>,
  val bonusesSum: Double = 0.0
)
