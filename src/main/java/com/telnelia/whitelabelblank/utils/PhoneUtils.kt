/*
 * Helpers for phone strings: trimming a prefix, checking digit counts, normalizing to a
 * 12-character form, and formatting for display with a digit mask or a starred tail.
 */
package com.telnelia.whitelabelblank.utils

import android.content.Context
import ua.com.evos.taxi7979.R

object PhoneUtils {


    /**
     * Only a 12-character number loses a leading "380"; any other length, or a 12-character number
     * without that prefix, comes back unchanged.
     */
    fun stripCountryCode(phone: String): String =
            if (phone.length == 12) phone.removePrefix("380") else phone

    fun getPhoneLength(context: Context) =
            context.getString(R.string.phone_number_prefix_without_plus).length +
                    context.resources.getInteger(R.integer.phone_max_length)

    // Each '#' in the mask takes the next phone digit; once the digits run out the '#' is kept.
    fun applyMask(phone: String, mask: String = "(0##) ###-##-##"): String {
        // Example: "501234567" gives "(050) 123-45-67", while "50" gives "(050) ###-##-##".
        val maskedPhone = StringBuilder()
        var phoneIndex = 0
        for (c in mask) {
            if (c == '#') {
                maskedPhone.append(if (phone.length > phoneIndex) phone[phoneIndex] else c)
                phoneIndex++
            } else {
                maskedPhone.append(c)
            }
        }
        return maskedPhone.toString()
    }

    fun isDigitsOfLength(phone: String, expectedLength: Int): Boolean =
            phone.length == expectedLength && phone.all { it.isDigit() }

    /**
     * Replaces the last five characters; a string shorter than five makes substring throw.
     */
    fun maskSuffix(s: String) = "${s.substring(0, s.length - 5)}*****"

    fun normalizePhone(phone: String): String {
        val normalized = phone.replace("+", "")
        // The length is checked after every '+' is removed, so a 13-character "+"-prefixed number
        // passes.
        if (normalized.length != 12) return ""

        return normalized
    }

}
