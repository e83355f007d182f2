/*
 * Declares the single inject entry point for LoadingScreenActivity.
 */
package com.telnelia.whitelabelblank.di2

import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity

interface LoadingScreenComponent {

    fun inject(activity: LoadingScreenActivity)

}
