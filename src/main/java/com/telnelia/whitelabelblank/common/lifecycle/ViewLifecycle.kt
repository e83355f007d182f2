package com.telnelia.whitelabelblank.common.lifecycle

/**
 * Progress hooks. Progress shown in showProgress should be hidden in hideProgress.
 */
interface ViewLifecycle {

    fun showProgress()
    fun hideProgress()
}
