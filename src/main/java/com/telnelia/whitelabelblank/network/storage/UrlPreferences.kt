/*
 * Persists a single URL in the app-private SharedPreferences file under the key url. Because
 * commit writes synchronously, saveUrl returns only after the write completes.
 */
package com.telnelia.whitelabelblank.network.storage

import android.content.Context
import android.content.SharedPreferences

class UrlPreferences(private val context: Context) : UrlStorage {

    private fun preferences(): SharedPreferences = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)

    override fun saveUrl(url: String?) {
        // Passing a null url to putString removes the key, so loadUrl afterwards returns null.
        preferences().edit().putString(KEY_URL, url).commit()
    }

    override fun loadUrl(): String? = preferences().getString(KEY_URL, null)

    companion object {
        private const val KEY_URL = "url"
    }
}
