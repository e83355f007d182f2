/*
 * Keeps the messaging token in a private preferences file and asks Firebase Messaging for the
 * current token. Fetching does not write to the store, so callers save the result through token
 * themselves.
 */
package com.telnelia.whitelabelblank.model.user.firebase

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

class PrefsFirebaseTokenStore(private val context: Context) : FirebaseTokenRepository {

    /**
     * Reads an empty string when nothing is saved; writes use apply, so they are saved
     * asynchronously.
     */
    override var token: String
        get() = preferences.getString(TOKEN, "")!!
        set(value) = preferences.edit().putString(TOKEN, value).apply()

    override fun fetchToken(): Task<String> {
        return FirebaseMessaging.getInstance().token
    }

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("FirebaseTokenPreferences", Context.MODE_PRIVATE)

    companion object {

        private const val TOKEN = "firebase_token"
    }
}
