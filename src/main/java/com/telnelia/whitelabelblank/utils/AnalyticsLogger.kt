/*
 * Sends a named event with one string parameter to Firebase Analytics and echoes the same data to
 * the debug log. trackEvent turns the enum constant into its name and hands off to sendEvent,
 * which builds a one-entry Bundle, logs it through the shared FirebaseAnalytics instance, then
 * writes "event name value" to Logcat.
 */
package com.telnelia.whitelabelblank.utils

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    fun trackEvent(
        context: Context,
        name: AnalyticsEvent,
        paramName: String,
        paramValue: String
    ) {
        sendEvent(context, name.toString(), paramName, paramValue)
    }

    private fun sendEvent(
        context: Context,
        event: String,
        name: String,
        value: String
    ) {
        val bundle = Bundle()
        bundle.putString(name, value)
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        logDebug("$event $name $value")
    }

    /**
     * The log tag is the simple class name of this object.
     */
    private fun logDebug(message: String) = Log.d(javaClass.simpleName, message)

    enum class AnalyticsEvent {
        RateOrder,
        AddCard,
        DebtRepayment
    }
}
