/*
 * Saves the phone number and time of the last verification code request in a private
 * SharedPreferences file named "code_cash", so both values outlive the screen. Each setter writes
 * at once with commit. Values never set read back as an empty string and 0.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * Helper class to save some data about verification code request.
 */
@SuppressLint("ApplySharedPref")
class CodeCache(private val context: Context) {
    var phone: String?
        get() = prefs.getString(PREF_PHONE, "")
        set(phone) {
            prefs.edit().putString(PREF_PHONE, phone).commit()
        }

    var time: Long
        get() = prefs.getLong(PREF_TIME, 0)
        set(time) {
            prefs.edit().putLong(PREF_TIME, time).commit()
        }

    /**
     * The preferences are looked up again on every read or write, not held in a field.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("code_cash", Context.MODE_PRIVATE)

    companion object {

        private val PREF_PHONE = "code_phone"
        private val PREF_TIME = "code_time"
    }
}
