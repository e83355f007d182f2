/*
 * Supplies an AppRestarter by building a new ApplicationRestarter around the given Context on
 * every call.
 */
package com.telnelia.whitelabelblank.di

import android.content.Context
import com.telnelia.whitelabelblank.domain.restart.AppRestarter
import com.telnelia.whitelabelblank.domain.restart.impl.ApplicationRestarter

class DropDiModule {
    fun createDropDiUseCase(context: Context): AppRestarter =
        ApplicationRestarter(context)
}
