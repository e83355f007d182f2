package com.telnelia.whitelabelblank.common.lifecycle

/**
 * Progress hooks. Progress shown by showProgress should be hidden by hideProgress.
 */
interface ViewLifecycle {

    fun showProgress()
    fun hideProgress()
}
