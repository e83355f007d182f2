/*
 * Picks a card-brand icon from the leading digits of a card number and formats a number against a
 * display mask. getCardIconRes relies on detectBrand, so an empty or unmatched number gets the
 * generic payment icon.
 */
package com.telnelia.whitelabelblank.utils

import ua.com.evos.taxi7979.R

object CardNumbers {

    enum class CardBrand {
        VISA,
        MASTERCARD,
        MAESTRO,
        UNKNOWN
    }

    fun getCardIconRes(cardNumber: String): Int {
        return when (detectBrand(cardNumber)) {
            CardBrand.VISA -> R.drawable.visa
            CardBrand.MASTERCARD -> R.drawable.mastercard
            CardBrand.MAESTRO -> R.drawable.maestro
            else -> R.drawable.payment_icon_ac
        }
    }

    private fun detectBrand(cardNumber: String): CardBrand {
        if (cardNumber.isEmpty()) {
            return CardBrand.UNKNOWN
        }

        return when {
            cardNumber[0] == '4' -> CardBrand.VISA
            // Mastercard needs a second digit from 0 to 5, so "5" alone or "56..." is UNKNOWN.
            cardNumber[0] == '5' && cardNumber.length > 1 && cardNumber[1] in '0'..'5' -> CardBrand.MASTERCARD
            cardNumber[0] == '6' -> CardBrand.MAESTRO
            else -> CardBrand.UNKNOWN
        }
    }

    /**
     * Each '#' takes the next digit, or stays '#' once the digits run out; 'x' is copied and also
     * skips one digit; any other character is copied as is. For example, "1234567" with the
     * default mask gives "1234 567# #### ####".
     */
    fun maskCardNumber(cardNumber: String, mask: String = "#### #### #### ####"): String {
        val result = StringBuilder()
        var index = 0

        mask.forEach { maskChar ->
            when (maskChar) {
                '#' -> {
                    when {
                        index < cardNumber.length -> result.append(cardNumber[index])
                        else -> result.append('#')
                    }
                    index++
                }

                'x' -> result.append(maskChar).also { index++ }

                else -> result.append(maskChar)
            }
        }
        return result.toString()
    }

    /**
     * Shorter input is returned whole.
     */
    fun getFirstFour(cardNumber: String): String = cardNumber.take(4)
}
