/*
 * Builds a new AppHelperImpl on every call and returns it typed as SchedulersProvider.
 */
package com.telnelia.whitelabelblank.di

import com.telnelia.whitelabelblank.helper.AppHelperImpl
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider

class AppHelperModule {
    fun createAppHelper(): SchedulersProvider =
        AppHelperImpl()
}
