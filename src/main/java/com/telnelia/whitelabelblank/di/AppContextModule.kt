package com.telnelia.whitelabelblank.di

import android.content.Context

/**
 * Hands out the application context it was built with.
 */
class AppContextModule(val appContext: Context)
