/*
 * Holds shared Joda-Time formatters for "dd.MM HH:mm" and "HH:mm", and returns the default
 * locale's language code upper-cased, so "en" becomes "EN".
 */
package com.telnelia.whitelabelblank.utils

import java.util.Locale

import org.joda.time.format.DateTimeFormat

object DateFormats {
    private val dateTimeFormat = DateTimeFormat.forPattern("dd.MM HH:mm")

    val dateTimeFormatter get() = dateTimeFormat

    private val timeFormat = DateTimeFormat.forPattern("HH:mm")
    val timeFormatter get() = timeFormat

    fun getLanguageCode(): String {
        val language = Locale.getDefault().language
        return language.uppercase(Locale.getDefault())
    }
}
