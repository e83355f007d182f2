/*
 * Wraps the given Context in a new UrlPreferences on every call and returns it typed as
 * UrlStorage, keeping no state.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.network.storage.UrlPreferences
import com.telnelia.whitelabelblank.network.storage.UrlStorage

class ConnectionModule {
    fun createConnectionDataProvider(context: Context): UrlStorage =
        UrlPreferences(context)
}
