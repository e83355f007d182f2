/*
 * Builds two Context-backed helpers, a phone dialer and an email feedback sender. Each call
 * returns a new instance, and the class keeps no state between calls.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.dialing.PhoneDialer
import com.telnelia.whitelabelblank.dialing.android.ContextPhoneDialer
import com.telnelia.whitelabelblank.feedback.FeedbackSender
import com.telnelia.whitelabelblank.feedback.email.EmailFeedbackSender

class StorageModule {
    fun createPhoneDialer(context: Context): PhoneDialer =
        ContextPhoneDialer(context)

    fun createFeedbackSender(context: Context): FeedbackSender =
        EmailFeedbackSender(context)
}
