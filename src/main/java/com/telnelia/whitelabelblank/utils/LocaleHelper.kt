/*
 * Returns the system locale's language upper-cased if it is UK, UA, RU or EN, and "EN" otherwise.
 * The locale comes from the system Resources rather than the app's own configuration, so a locale
 * set only for the app does not change the result.
 */
package com.telnelia.whitelabelblank.utils

import android.content.res.Resources
import android.os.Build

import androidx.core.os.ConfigurationCompat

import java.util.Locale

object LocaleHelper {

    private val supportedLanguages = setOf("UK", "UA", "RU", "EN")

    private val currentLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the first entry of the system locale list is used.
            ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale
        }

    private val currentLanguageUpper: String
        get() {
            val locale = currentLocale
            return locale.language.uppercase(locale)
        }

    fun getSupportedLanguage(): String {
        val language = currentLanguageUpper
        return supportedLanguages
            .firstOrNull { language.equals(it, ignoreCase = true) }
            ?: "EN"
    }
}
